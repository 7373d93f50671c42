/*
 * Represents a group objective read from JSON: start and end times, the current iteration and its
 * time window, a data type field, a name, criteria and a period. Gson fills the fields by their
 * serialized names, and the criteria field is declared as the Criteria interface, which
 * CriteriaGsonAdapter can build. getSelfRef turns the self link into a reference. The parcel
 * constructor reads the fields back in exactly the order writeToParcel writes them, after the base
 * entity's own data.
 */
package com.ua.zenvenix.group.objective;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ua.zenvenix.EntityRef;
import com.ua.zenvenix.internal.BaseEntity;
import com.ua.zenvenix.internal.Link;
import com.ua.zenvenix.internal.LinkEntityRef;
import com.ua.zenvenix.internal.Period;
import com.ua.zenvenix.net.json.Iso8601PeriodFormat;

import java.util.Date;

public class GroupObjectiveImpl extends BaseEntity implements GroupObjective {


	@SerializedName("start_datetime")
	Date startDatetime;
	
	@SerializedName("end_datetime")
	Date endDatetime;
	
	@SerializedName("iteration_start_datetime")
	Date iterationStartDatetime;
	
	@SerializedName("iteration_end_datetime")
	Date iterationEndDatetime;
	
	@SerializedName("iteration")
	Integer iteration;
	
	@SerializedName("data_type_field")
	String dataTypeField;
	
	@SerializedName("name")
	String name;
	
	@SerializedName("criteria")
	Criteria criteria;
	
	@SerializedName("period")
	Period period;
	
	@Override
	public EntityRef<GroupObjective> getSelfRef() {
		// Returns null when there is no self link, so callers must handle a missing reference.
		Link l = getLink("self");
		if (l == null) {
			return null;
		}
		return new LinkEntityRef<GroupObjective>(l.getId(), l.getHref());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base entity is written first because the parcel constructor calls super(in) before
		// it reads these fields.
		super.writeToParcel(dest, flags);
		// writeValue is used for these objects and the boxed Integer so that a null survives the
		// round trip. The order here must match the constructor.
		dest.writeValue(period);
		dest.writeValue(startDatetime);
		dest.writeValue(endDatetime);
		dest.writeValue(iterationStartDatetime);
		dest.writeValue(iterationEndDatetime);
		dest.writeValue(iteration);
		dest.writeString(dataTypeField);
		dest.writeString(name);
		// Criteria is written with its class name so that readParcelable can find the matching
		// CREATOR, such as the one in CriteriaImpl.
		dest.writeParcelable(criteria, flags);
	}

	public static final Parcelable.Creator<GroupObjectiveImpl> CREATOR;

	static {
		// The creator is built in a static block and assigned to the CREATOR field.
		CREATOR = new Parcelable.Creator<GroupObjectiveImpl>() {
			@Override
			public GroupObjectiveImpl createFromParcel(Parcel in) {
				return new GroupObjectiveImpl(in);
			}

			@Override
			public GroupObjectiveImpl[] newArray(int size) {
				return new GroupObjectiveImpl[size];
			}
		};
	}
	
	public GroupObjectiveImpl() {
		super();
	}
	
	private GroupObjectiveImpl(Parcel in) {
		super(in);
		// Each read mirrors a write in writeToParcel, in the same order, and the casts rely on
		// that order.
		period = (Period) in.readValue(Iso8601PeriodFormat.class.getClassLoader());
		startDatetime = (Date) in.readValue(Date.class.getClassLoader());
		endDatetime = (Date) in.readValue(Date.class.getClassLoader());
		iterationStartDatetime = (Date) in.readValue(Date.class.getClassLoader());
		iterationEndDatetime = (Date) in.readValue(Date.class.getClassLoader());
		iteration = (Integer) in.readValue(Integer.class.getClassLoader());
		dataTypeField = in.readString();
		name = in.readString();
		criteria = in.readParcelable(Criteria.class.getClassLoader());
	}
}
