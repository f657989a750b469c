/*
 * Binds an array of drawable resource ids to a RecyclerView, with one item_thumbnail row for each
 * id. Holder finds the ImageView once for each inflated row. onBindViewHolder then only swaps its
 * image, so rows that scroll away are reused instead of inflated again.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quabetec.nameonpics.stylishname.R;

/**
 * Shows each drawable of the array in an item_thumbnail view, in array order.
 */
public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.Holder> {
    private final LayoutInflater inflater;
    /**
     * Kept as passed, not copied; the item count and every position index straight into it.
     */
    private final int[] drawableIds;

    public ShapeAdapter(Context context, int[] drawableIds) {
        this.inflater = LayoutInflater.from(context);
        this.drawableIds = drawableIds;
    }

    /**
     * The drawable id shown at this position.
     */
    public int getResourceId(int position) {
        return drawableIds[position];
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // so the root's layout params are honoured.
        return new Holder(inflater.inflate(R.layout.item_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.thumbnail.setImageResource(drawableIds[position]);
    }

    @Override
    public int getItemCount() {
        return drawableIds.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        Holder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }
}
