/*
 * Holds one public static string naming the expert course type.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ExpertCourseConstants {

    public static String expertCourseType = "EXPERT_COURSE";
}
