package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A paged list as delivered after a load, split in three parts: the items shown before the load
 * (first), the page the load brought (second) and the items that follow that page (third). data
 * holds all three in order. A Pager appends pages, so third is empty from it; adapters that
 * reshape items (pairs per row, for example) reshape each part on its own and keep the split.
 */
public class ThreePartData<T> {
    public final List<T> first;
    public final List<T> second;
    public final List<T> third;
    public final List<T> data;

    public ThreePartData(List<T> first, List<T> second, List<T> third) {
        this.first = first != null ? first : Collections.<T>emptyList();
        this.second = second != null ? second : Collections.<T>emptyList();
        this.third = third != null ? third : Collections.<T>emptyList();
        List<T> all = new ArrayList<>(this.first.size() + this.second.size() + this.third.size());
        all.addAll(this.first);
        all.addAll(this.second);
        all.addAll(this.third);
        this.data = all;
    }
}
