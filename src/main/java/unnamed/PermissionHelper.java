/*
 * Finds which of SpeechEvaluator.requiredPermissions are not yet granted and asks for them from an
 * activity or a support fragment with request code 1111. Both request methods return true when
 * nothing has to be asked and false once a request has been sent, after which the answer arrives
 * in the host's permission-result callback. Below API 23 the missing list is always empty, so both
 * return true.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public static boolean requestPermissions(Activity activity) {
        List<String> requiredPermissions = getMissingPermissions(activity);

        if (ObjectUtils.isEmpty(requiredPermissions)) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(requiredPermissions.toArray(new String[requiredPermissions.size()]), 1111);
            return false;
        } else {
            return true;
        }
    }

    public static boolean requestFragmentPermissions(Fragment fragment) {
        // A detached fragment has no activity to check against, so it reports true without asking.
        if (fragment.getActivity() == null) {
            return true;
        }
        List<String> requiredPermissions = getMissingPermissions(fragment.getActivity());

        if (ObjectUtils.isEmpty(requiredPermissions)) {
            return true;
        }
        fragment.requestPermissions(requiredPermissions.toArray(new String[requiredPermissions.size()]), 1111);
        return false;
    }

    private static List<String> getMissingPermissions(Activity activity) {
        // The shared static list is read directly, so any change made to
        // SpeechEvaluator.requiredPermissions changes what is checked here.
        List<String> requiredPermissions = SpeechEvaluator.requiredPermissions;

        List<String> missingPermissions = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= 23) {
            for(String permission : requiredPermissions) {
                int permissionCheck = activity.checkSelfPermission(permission);
                if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permission);
                }
            }
        }
        return missingPermissions;
    }

}
