/*
 * Binds a list of folders, kept by reference rather than copied, to rows inflated from
 * folder_item; each row's root view receives the folder's name.
 */
package bratelix.hdvideoplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import bratelix.hdvideoplayer.R;
import bratelix.hdvideoplayer.model.Folder;

/**
 * One row a folder, showing its name. The row view's id is folder_item.
 */
public class FoldersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Folder> folders;

    public FoldersAdapter(Context context, List<Folder> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.folder_item, parent, false);
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract; the holder needs
        // nothing beyond itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * The cast requires folder_item's root to be a TextView; any other root throws
     * ClassCastException here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(folders.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }
}
