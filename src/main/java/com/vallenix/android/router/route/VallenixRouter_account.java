/*
 * Supplies the RouteProvider table for the account screens: eleven fixed templates, none with
 * brace segments, each paired with a different account activity. Most sit under "/account/", while
 * "/login_register" and "/register/mobile" stand outside that prefix.
 */
package com.vallenix.android.router.route;

import com.vallenix.android.module.account.activity.ClipAvatarActivity;
import com.vallenix.android.module.account.activity.LoginRegisterActivity;
import com.vallenix.android.module.account.activity.NickEditActivity;
import com.vallenix.android.module.account.activity.PasswordResetActivity;
import com.vallenix.android.module.account.activity.PasswordRetrieveActivity;
import com.vallenix.android.module.account.activity.PasswordRetrieveResetActivity;
import com.vallenix.android.module.account.activity.PasswordRetrieveVerifyActivity;
import com.vallenix.android.module.account.activity.PasswordVerificationActivity;
import com.vallenix.android.module.account.activity.PhoneChangeActivity;
import com.vallenix.android.module.account.activity.PhoneVerificationActivity;
import com.vallenix.android.module.account.activity.RegisterMobileActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Route2;
import unnamed.RouteProvider;

public class VallenixRouter_account implements RouteProvider {
    /**
     * Returns a new list of eleven entries each call, in the order added.
     */
    @Override public List<Route2> routeList() {
        List<Route2> routes = new ArrayList<>();
        routes.add (new Route2("/account/phone/change", PhoneChangeActivity.class));
        routes.add (new Route2("/account/phone/verification", PhoneVerificationActivity.class));
        routes.add (new Route2("/account/avatar/clip", ClipAvatarActivity.class));
        routes.add (new Route2("/account/nick/edit", NickEditActivity.class));
        // The bare "/account/password/retrieve" template is added after its "/reset" and "/verify"
        // extensions. All three are fixed strings, so they remain three distinct paths whatever
        // their order in the list.
        routes.add (new Route2("/account/password/retrieve/reset", PasswordRetrieveResetActivity.class));
        // "/account/password/reset" goes to PasswordResetActivity, which is a separate class from
        // PasswordRetrieveResetActivity under the retrieve prefix above.
        routes.add (new Route2("/account/password/reset", PasswordResetActivity.class));
        routes.add (new Route2("/account/password/retrieve/verify", PasswordRetrieveVerifyActivity.class));
        routes.add (new Route2("/account/password/retrieve", PasswordRetrieveActivity.class));
        routes.add (new Route2("/login_register", LoginRegisterActivity.class));
        // This template and "/account/phone/verification" share their last segment and differ in
        // the second, so they map to PasswordVerificationActivity and PhoneVerificationActivity
        // respectively.
        routes.add (new Route2("/account/password/verification", PasswordVerificationActivity.class));
        routes.add (new Route2("/register/mobile", RegisterMobileActivity.class));
        return routes;
    }
}
