/*
 * Case-insensitive comparator with two shared instances, one ordering categories by name and one
 * ordering files by file name. The tag given at construction picks which model type both arguments
 * are cast to.
 */
package app.adapters;

public final class FileNameComparator implements java.util.Comparator {

    /**
     * Tag 0; any tag other than 0 compares files.
     */
    public static final app.adapters.FileNameComparator BY_CATEGORY_NAME = new app.adapters.FileNameComparator(0);
    public static final app.adapters.FileNameComparator BY_FILE_NAME = new app.adapters.FileNameComparator(1);

    public final int tag;

    public FileNameComparator(int tag) {
        this.tag = tag;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // Missing names compare as an empty string, so a null name sorts before any other name.
        // For example, null against "abc" compares "" with "abc" and returns a negative value.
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
                // Passing true makes the comparison ignore case, so "apple" and "Apple" compare
                // equal.
                return kotlin.text.StringsKt.compareTo(leftName, rightName, true);
            }
            default: {
                com.velbevel.ndplayer.models.FileModel fileModel = (com.velbevel.ndplayer.models.FileModel) first;
                com.velbevel.ndplayer.models.FileModel fileModel2 = (com.velbevel.ndplayer.models.FileModel) second;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fileModel, "lhs");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fileModel2, "rhs");
                // File names are passed as they are, without the empty-string fallback used for
                // categories.
                return kotlin.text.StringsKt.compareTo(fileModel.fileName, fileModel2.fileName, true);
            }
        }
    }
}
