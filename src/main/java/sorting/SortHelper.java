package sorting;

import java.util.Comparator;

/** An entry with its insertion order and score; entries are ordered by their order. */
public final class SortHelper {

    public static final Comparator<SortEntry> sortComparator = app.adapters.ItemSortComparator.BY_ORDER;

    public static final class SortEntry {
        public int order;
        public float score;
    }
}
