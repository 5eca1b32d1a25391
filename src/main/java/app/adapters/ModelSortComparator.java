/*
 * Comparator with three shared instances picked by tag: descending category names, descending
 * folder names, and ascending sort-entry score. Names are compared ignoring case.
 */
package app.adapters;

public final class ModelSortComparator implements java.util.Comparator {

    public static final app.adapters.ModelSortComparator BY_CATEGORY_NAME_REVERSED = new app.adapters.ModelSortComparator(0);
    public static final app.adapters.ModelSortComparator BY_FOLDER_NAME_REVERSED = new app.adapters.ModelSortComparator(1);
    public static final app.adapters.ModelSortComparator BY_SCORE = new app.adapters.ModelSortComparator(2);

    /**
     * 0 and 1 pick the descending name cases; any other value compares scores.
     */
    public final int tag;

    public ModelSortComparator(int tag) {
        this.tag = tag;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // Used when a category name is null, so null names compare as empty.
        String rightName = "";
        switch (this.tag) {
            case 0: {
                // Descending: the second item's name is compared against the first's
                com.velbevel.devplayer.models.CategoryModel categoryModel = (com.velbevel.devplayer.models.CategoryModel) first;
                String leftName = ((com.velbevel.devplayer.models.CategoryModel) second).categoryName;
                if (leftName == null) {
                    leftName = "";
                }
                String name = categoryModel.categoryName;
                if (name != null) {
                    rightName = name;
                }
                return kotlin.text.StringsKt.compareTo(leftName, rightName, true);
            }
            case 1: {
                // The arguments are swapped as they are read, so second's folder name is compared
                // against first's. For "a" and "b" this gives a positive value and "b" sorts
                // first.
                com.velbevel.ndplayer.models.FolderModel folderModel = (com.velbevel.ndplayer.models.FolderModel) second;
                com.velbevel.ndplayer.models.FolderModel folderModel2 = (com.velbevel.ndplayer.models.FolderModel) first;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(folderModel2, "rhs");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(folderModel, "lhs");
                return kotlin.text.StringsKt.compareTo(folderModel.folderName, folderModel2.folderName, true);
            }
            default: {
                sorting.SortHelper.SortEntry sortEntry = (sorting.SortHelper.SortEntry) first;
                // Float.compare orders scores ascending and gives a consistent result for NaN and
                // signed zero. For example, 0.5 against 1.5 returns -1.
                return java.lang.Float.compare(sortEntry.score, ((sorting.SortHelper.SortEntry) second).score);
            }
        }
    }
}
