/*
 * Partial update body for editUser and resetPassword. Its fields are boxed or reference types, so
 * unset ones stay null and Gson leaves them out. Only assigned values are sent, and the setters
 * chain.
 */
package nl.galraren.android.bestellen.data.backend.request;

import com.google.gson.annotations.SerializedName;

public class UserEditRequest {

	public static class Location {
		public double latitude;
		public double longitude;
	}

	/**
	 * Boxed so that an unset value is left out of the body rather than sent as 0.
	 */
	public Double addressLat;
	public Double addressLng;
	public String addressStreet;
	public String birthday;
	public Integer battery;
	public Integer pause_until;
	public Long accepted_terms;
	public Integer available_until;
	public String companyName;
	public String companyCity;
	public String companyAdres;
	public String companyZipcode;
	public String postcode;
	public String email;
	public String emailPaypal;
	public String firstName;
	public String lastName;
	public String paypalAuth;
	public String phoneNumber;
	public String stripeCustomer;

	/**
	 * The explicit name overrides the naming policy, although the result matches what the policy
	 * would produce.
	 */
	@SerializedName("area_id")
	public Long areaId;

	public Integer state;
	public Location location;
	public Availability availability;

	public UserEditRequest setTerms(long epochTime) {
		this.accepted_terms = epochTime;
		return this;
	}

	public UserEditRequest setPaypalAuthCode(String code) {
		this.paypalAuth = code;
		return this;
	}

	public UserEditRequest setPostcode(String postcode) {
		this.postcode = postcode;
		return this;
	}

	/**
	 * The long argument is boxed into areaId.
	 */
	public UserEditRequest setUserArea(long areaId) {
		this.areaId = areaId;
		return this;
	}

	/**
	 * Primitive flags: once availability is set, all seven days are sent, and any day not set is
	 * false.
	 */
	public static class Availability {
		public boolean monday;
		public boolean tuesday;
		public boolean wednesday;
		public boolean thursday;
		public boolean friday;
		public boolean saturday;
		public boolean sunday;
	}
}
