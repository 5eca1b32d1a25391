package folders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbevel.firepremium.R;
import com.velbevel.ndplayer.models.FolderModel;

import java.util.ArrayList;

import app.adapters.ActionClickListener;
import app.listeners.TaskRunnable;

/**
 * The local video folders list: shows searchList (all folders, or the last search's result); a tap
 * opens the folder (ActionClickListener 9), and filter() searches the names off the UI thread
 * (TaskRunnable 2, then SpeedTestUiRunnable 4 on the UI thread).
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    public final Context context;
    public long lastClickTime;
    public ArrayList<FolderModel> allFolders;
    public ArrayList<FolderModel> filteredList;
    public ArrayList<FolderModel> searchList;
    public int queryLength;
    public int lastQueryLength;

    public FolderAdapter(Context context, ArrayList<FolderModel> folders) {
        this.context = context;
        this.allFolders = folders;
        this.searchList = folders;
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public FolderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

    /** The context must be an Activity: the result is shown through its runOnUiThread. */
    public void filter(String text, LinearLayout tvNoMovieCatFound) {
        new Thread(new TaskRunnable(this, text, tvNoMovieCatFound, 2)).start();
    }

    @Override
    public int getItemCount() {
        return searchList == null ? 0 : searchList.size();
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_seasoncat, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        FolderModel model = searchList.get(position);
        holder.title.setText(model.folderName);
        holder.itemView.setOnClickListener(new ActionClickListener(this, model, 9));
    }
}
