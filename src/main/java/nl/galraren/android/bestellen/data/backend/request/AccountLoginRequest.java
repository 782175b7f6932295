package nl.galraren.android.bestellen.data.backend.request;

/**
 * Body of PUT users (register) and POST users/login. The naming policy sends the fields as
 * first_name, last_name, email, password, birthday, is_terms_accepted and is_commercial_accepted;
 * fields left null are omitted.
 */
public class AccountLoginRequest {
	public String firstName;
	public String lastName;
	public String email;
	public String password;
	public String birthday;
	public boolean isTermsAccepted;
	public boolean isCommercialAccepted;

	public AccountLoginRequest() {
	}

	public AccountLoginRequest(String email, String password) {
		this.email = email;
		this.password = password;
	}
}
