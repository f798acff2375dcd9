package unnamed;

import com.vallenix.android.business.common.model.User;

/**
 * Registration of a visitor who already used the app as a tourist: the tourist token goes along,
 * so what was kept for the visitor moves to the new account.
 */
public class RegisterWithTouristApi extends RegisterApi {

    public RegisterWithTouristApi(String phone, String password, String verification, String touristToken,
                                  Callback<User> callback) {
        super(phone, password, verification, callback);
        ((FormParams) form).add("touristToken", touristToken);
    }
}
