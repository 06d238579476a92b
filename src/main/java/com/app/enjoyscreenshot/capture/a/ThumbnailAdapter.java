package com.app.enjoyscreenshot.capture.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.app.enjoyscreenshot.capture.R;
import com.app.enjoyscreenshot.capture.b.ImageItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid cells of the gallery: each shows a screenshot's thumbnail and a CheckBox that selects it.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ViewHolder> {

    /**
     * Held for the adapter's life, so Picasso and the inflater always use the context given here.
     */
    private final Context context;
    private final ThumbnailListener listener;
    /**
     * setItems() keeps the caller's list itself, not a copy, so later changes to that list show up
     * here.
     */
    private ArrayList<ImageItem> items = new ArrayList<>();
    /**
     * Membership uses ImageItem's equals, both for contains() when binding and for add/remove on
     * toggle.
     */
    private final ArrayList<ImageItem> selectedItems = new ArrayList<>();

    public ThumbnailAdapter(Context context, ThumbnailListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(ArrayList<ImageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Neither this nor selectAll() changes the checkboxes on screen; call refresh() to rebind
     * them.
     */
    public void clearSelection() {
        selectedItems.clear();
    }

    public void selectAll() {
        selectedItems.clear();
        selectedItems.addAll(items);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * This is the live list, so changes by the caller also change what the checkboxes show on the
     * next bind.
     */
    public ArrayList<ImageItem> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ImageItem item = items.get(position);

        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, which halves the memory of each
        // thumbnail. The same drawable is shown while loading and on failure.
        Picasso.with(context)
                .load(new File(item.getPath()))
                .placeholder(R.drawable.gallery)
                .config(Bitmap.Config.RGB_565)
                .error(R.drawable.gallery)
                .into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });

        // The listener is detached while the recycled CheckBox is set to this item's state.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Without the detach above, this call would fire the previous item's listener and add or
        // remove the wrong item.
        holder.checkBox.setChecked(selectedItems.contains(item));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_thumbnail);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_item);
        }
    }

    public interface ThumbnailListener {
        void onItemClick(int position);
    }
}
