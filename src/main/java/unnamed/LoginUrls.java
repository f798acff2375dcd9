package unnamed;

/**
 * URLs of the account calls (login, register, SMS codes, passwords, phone, nickname, avatar), all
 * on the kids API host under its "/android/" path (UserSession.getBaseUrl()).
 */
public class LoginUrls {

    private static String url(String path) {
        return UserSession.getInstance().getBaseUrl() + path;
    }

    /**
     * Login with an account (phone or e-mail) and its encrypted password.
     */
    public static String loginUrl() {
        return url("accounts/login");
    }

    /**
     * The image captcha the server asks for after repeated failed logins of an account.
     */
    public static String captchaImageUrl(String account) {
        return url("accounts/captcha?account=" + android.net.Uri.encode(account));
    }

    /**
     * Sends an SMS code; the phone travels only inside the encrypted info.
     */
    public static String phoneVerificationCodeUrl() {
        return url("accounts/phone/verification/send");
    }

    /**
     * Checks an SMS code (HEAD).
     */
    public static String phoneVerificationUrl() {
        return url("accounts/phone/verification");
    }

    /**
     * Answers 204 when the phone belongs to an account, 404 when it is free.
     */
    public static String phoneCheckUrl() {
        return url("accounts/phone/check");
    }

    /**
     * Binds a new phone to the logged-in account.
     */
    public static String phoneResetUrl() {
        return url("accounts/phone/reset");
    }

    public static String registerUrl() {
        return url("accounts/register");
    }

    public static String passwordRetrieveUrl() {
        return url("accounts/password/retrieve");
    }

    /**
     * Sets a new password with a phone and an SMS code.
     */
    public static String passwordResetUrl() {
        return url("accounts/password/reset");
    }

    /**
     * Whether the logged-in account has a password.
     */
    public static String passwordCheckUrl() {
        return url("accounts/password/check");
    }

    /**
     * Changes the logged-in account's password.
     */
    public static String passwordEditUrl() {
        return url("accounts/password/edit");
    }

    /**
     * Answers 204 when the nickname is taken, 404 when it is free.
     */
    public static String nicknameCheckUrl() {
        return url("accounts/nickname/check");
    }

    public static String settingsUrl() {
        return url("accounts/settings");
    }

    /**
     * Upload credentials for a new avatar picture.
     */
    public static String avatarAuthUrl() {
        return url("accounts/avatar/auth");
    }

    /**
     * Makes an uploaded picture the logged-in account's avatar.
     */
    public static String updateAvatarNameUrl(String picName) {
        return url("accounts/avatar?picName=" + android.net.Uri.encode(picName));
    }

    public static String gradeListUrl(int type) {
        return url("accounts/info/options?type=" + type);
    }
}
