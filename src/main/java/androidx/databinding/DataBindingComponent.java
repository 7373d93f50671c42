package androidx.databinding;

/**
 * Hand-written stand-in for the interface the data binding compiler generates in every app
 * (the runtime AAR only references it). It would hold one getter per class that has instance
 * (non-static) @BindingAdapter methods; this app has none, so it is empty.
 */
public interface DataBindingComponent {
}
