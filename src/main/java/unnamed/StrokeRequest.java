/*
 * Pages through stroke data and turns each item string into a Stroke through parseStroke.
 */
package unnamed;

import com.vallenix.android.module.video.data.Point;
import com.vallenix.android.module.video.data.Stroke;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StrokeRequest extends PagedListApi<FormParams, Stroke> {

    public StrokeRequest(String url) {
        super(url, FormParams.EMPTY);
    }

    @Override
    public Stroke decodeItem(String content) {
        return parseStroke(content);
    }

    /**
     * 解析笔迹的json数据。
     *
     * @param content 笔迹字符串
     * @return 笔迹信息
     */
    public Stroke parseStroke(String content) {
        Stroke stroke = new Stroke();
        try {
            JSONObject jsonObject = new JSONObject(content);
            // The "content" field is itself a JSON string, which is parsed a second time to reach
            // the "points" array. Each element is mapped to Point through JsonUtils. A missing key
            // or a failed cast throws inside the try, is logged, and the Stroke is returned
            // without points.
            Object dataContent = jsonObject.get("content");
            if (dataContent == null) {
                return stroke;
            }
            JSONObject dataJsonObject = new JSONObject((String) dataContent);
            JSONArray pointArray = (JSONArray) dataJsonObject.get("points");
            if (pointArray == null) {
                return stroke;
            }
            List<Point> points = new ArrayList<Point>();
            for (int index = 0; index < pointArray.length(); index++) {
                points.add(JsonUtils.fromJson((JSONObject) pointArray.get(index), Point.class));
            }
            stroke.setPoints(points.toArray(new Point[0]));
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return stroke;
    }
}
