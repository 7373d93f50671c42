package androidx.databinding;

/**
 * Hand-written stand-in for the class the data binding compiler generates in every app.
 * DataBindingUtil's static initialiser runs {@code new androidx.databinding.DataBinderMapperImpl()},
 * so this exact name, a no-argument constructor visible to the androidx.databinding package,
 * and a MergedDataBinderMapper that registers the app's mapper are all that is needed.
 * The app mapper's collectDependencies() pulls in the databinding-adapters mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * This constructor must stay visible to the androidx.databinding package, because
   * DataBindingUtil calls it by name.
   */
  DataBinderMapperImpl() {
    addMapper(new com.torrebex.android.DataBinderMapperImpl());
  }
}
