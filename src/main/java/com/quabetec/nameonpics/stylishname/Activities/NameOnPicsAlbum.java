/*
 * Lists the NOP_*.png files in the app's external Pictures folder once in onCreate, sorts them
 * newest first and shows them in a three-column grid. The files list feeds the adapter, and a grid
 * position is an index into it. A tap, reported by RecyclerTouchListener, opens
 * ShareDeleteFragment with the chosen file's path and index. removeItemAt drops an entry from the
 * list and the grid together, so the two stay in step.
 */
package com.quabetec.nameonpics.stylishname.Activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabetec.nameonpics.stylishname.R;
import com.quabetec.nameonpics.stylishname.TouchControl.RecyclerTouchListener;
import com.quabetec.nameonpics.stylishname.utilities.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.editor.ShareDeleteFragment;

/**
 * Grid of the saved pictures (NOP_*.png in the app's Pictures folder), newest first. A tap shows
 * the picture in ShareDeleteFragment.
 */
public class NameOnPicsAlbum extends AppCompatActivity {

    private final List<File> files = new ArrayList<>();
    private ThumbAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        File[] saved = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.startsWith("NOP_") && name.endsWith(".png"));
        // listFiles gives null when the folder cannot be read, and the grid then starts empty.
        if (saved != null) {
            files.addAll(Arrays.asList(saved));
        }
        // Names carry the save time in milliseconds (same digit count), so the reverse name order
        // is newest first.
        files.sort(Collections.reverseOrder());
        RecyclerView recycler = findViewById(R.id.album_recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ThumbAdapter();
        recycler.setAdapter(adapter);
        recycler.addOnItemTouchListener(new RecyclerTouchListener(this, (view, position) -> showPicture(position)));
    }

    private void showPicture(int position) {
        Bundle args = new Bundle();
        args.putString(FileUtils.KEY_IMAGE_PATH, files.get(position).getAbsolutePath());
        args.putInt(FileUtils.KEY_IMAGE_POSITION, position);
        ShareDeleteFragment fragment = new ShareDeleteFragment();
        fragment.setArguments(args);
        // The fragment replaces whatever is in album_frame and goes on the back stack, so Back
        // removes it and returns to the grid.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.album_frame, fragment)
                .addToBackStack(null)
                .commit();
    }

    /** Drops the item at position (its file already deleted) from the grid. */
    public void removeItemAt(int position) {
        // The list entry goes first so the adapter's count already matches when notifyItemRemoved
        // runs; the items after it each move down one index.
        files.remove(position);
        adapter.notifyItemRemoved(position);
    }

    private class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView thumbnail;

            Holder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.thumbnail);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbnail, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Decoded at about 200 px wide, enough for a grid cell.
            String path = files.get(position).getPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // The bounds-only pass fills outWidth, which picks the sample step. A picture 1080 px
            // wide gives 5, which the decoder rounds down to the power of two 4, for about 270 px.
            // Pictures narrower than 200 px give 0 and are kept at 1.
            options.inSampleSize = Math.max(1, options.outWidth / 200);
            options.inJustDecodeBounds = false;
            holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(path, options));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
