/*
 * Submits offline user details for a lecture to its offline userinfo URL. It sends the lecture id
 * plus name, phone, id_number, ticket_number, gender and nation taken from the LectureUserInfo as
 * form parameters.
 */
package unnamed;

import com.vallenix.android.module.pay.data.LectureUserInfo;

public class LectureUserInfoRequest extends IntApi<LectureUserInfoRequest.LectureUserInfoParams> {
    public LectureUserInfoRequest(String host, long lectureId, LectureUserInfo userInfo) {
        super(LectureUrls.offlineUserInfoUrl(host, lectureId), new LectureUserInfoParams(lectureId, userInfo));
    }

    public static class LectureUserInfoParams extends FormParams {
        public LectureUserInfoParams(long lectureId, LectureUserInfo userInfo) {
            add("id", lectureId);
            add("name", userInfo.getName());
            add("phone", userInfo.getPhone());
            add("id_number", userInfo.getId_number());
            add("ticket_number", userInfo.getTicket_number());
            add("gender", userInfo.getGender());
            add("nation", userInfo.getNation());
        }
    }
}
