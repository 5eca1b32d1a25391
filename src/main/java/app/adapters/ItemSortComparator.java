/*
 * Comparator with four shared instances picked by tag: ascending and descending case-insensitive
 * category names, case-insensitive folder names, and ascending sort-entry order. Both arguments
 * are cast to the type the tag expects.
 */
package app.adapters;

public final class ItemSortComparator implements java.util.Comparator {

    public static final app.adapters.ItemSortComparator BY_CATEGORY_NAME = new app.adapters.ItemSortComparator(0);
    public static final app.adapters.ItemSortComparator BY_CATEGORY_NAME_REVERSED = new app.adapters.ItemSortComparator(1);
    public static final app.adapters.ItemSortComparator BY_FOLDER_NAME = new app.adapters.ItemSortComparator(2);
    /**
     * Any tag of 3 or more compares sort entries by order.
     */
    public static final app.adapters.ItemSortComparator BY_ORDER = new app.adapters.ItemSortComparator(3);

    public final int tag;

    public ItemSortComparator(int tag) {
        this.tag = tag;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // Used when a category name is null, so null names compare as empty.
        String rightName = "";
        switch (this.tag) {
            case 0: {
                com.velbevel.devplayer.models.CategoryModel categoryModel = (com.velbevel.devplayer.models.CategoryModel) first;
                com.velbevel.devplayer.models.CategoryModel categoryModel2 = (com.velbevel.devplayer.models.CategoryModel) second;
                String leftName = categoryModel.categoryName;
                if (leftName == null) {
                    leftName = "";
                }
                String name = categoryModel2.categoryName;
                if (name != null) {
                    rightName = name;
                }
                return kotlin.text.StringsKt.compareTo(leftName, rightName, true);
            }
            case 1: {
                // Descending: the second item's name is compared against the first's
                com.velbevel.devplayer.models.CategoryModel categoryModel3 = (com.velbevel.devplayer.models.CategoryModel) first;
                // For names "a" and "b", compare("a", "b") compares "b" with "a" and returns a
                // positive value, so "b" sorts first.
                String leftName2 = ((com.velbevel.devplayer.models.CategoryModel) second).categoryName;
                if (leftName2 == null) {
                    leftName2 = "";
                }
                String name2 = categoryModel3.categoryName;
                if (name2 != null) {
                    rightName = name2;
                }
                return kotlin.text.StringsKt.compareTo(leftName2, rightName, true);
            }
            case 2: {
                com.velbevel.ndplayer.models.FolderModel folderModel = (com.velbevel.ndplayer.models.FolderModel) first;
                com.velbevel.ndplayer.models.FolderModel folderModel2 = (com.velbevel.ndplayer.models.FolderModel) second;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(folderModel, "lhs");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(folderModel2, "rhs");
                // Compared ignoring case, with no null fallback for the folder names.
                return kotlin.text.StringsKt.compareTo(folderModel.folderName, folderModel2.folderName, true);
            }
            default: {
                sorting.SortHelper.SortEntry sortEntry = (sorting.SortHelper.SortEntry) first;
                // Ascending by order: entries with orders 2 and 5 give 2 - 5 = -3, so the entry
                // with order 2 comes first.
                return sortEntry.order - ((sorting.SortHelper.SortEntry) second).order;
            }
        }
    }
}
