/*
 * Sends phone, password and verification as a form to LoginUrls.registerUrl() and decodes the JSON
 * reply into a User with Gson.
 */
package unnamed;

import com.vallenix.android.network.exception.DecodeResponseException;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.vallenix.android.business.common.model.User;

public class PhonePasswordLoginApi extends FormApi2 {

    /**
     * The third argument fills the verification field of the form.
     */
    public PhonePasswordLoginApi(String phone, String password, String doubleCheckCode) {
        super(LoginUrls.registerUrl(),
                new PhonePasswordLoginParams(phone, password, doubleCheckCode));
    }

    @Override
    public Object decodeResponse(String content) throws DecodeResponseException {
        return parse(content);
    }

    /**
     * Gson returns null for an empty body, so callers can receive a null User.
     */
    public User parse(String content) throws DecodeResponseException {
        return JsonUtils.getGson().fromJson(content, User.class);
    }

    public static class PhonePasswordLoginParams extends FormParams {
        public PhonePasswordLoginParams(String phone, String pwd, String verification) {
            add("phone", phone);
            add("password", pwd);
            add("verification", verification);
        }
    }

    @Override
    protected String apiName() {
        return PhonePasswordLoginApi.class.getSimpleName();
    }
}
