/*
 * Shows a tabbed grid of built-in sticker images and hands the chosen one to a BitmapCallback as a
 * Bitmap. onCreateView fills the tabs from a string array, starts on the smiley set, and lets tab
 * selection swap the grid's adapter through showCategory. Tapping a cell decodes that drawable
 * into a Bitmap, passes it to the callback and closes the fragment 100 ms later. The tab at
 * position 9 replaces the grid with a gallery button. That button starts an image picker through
 * the host activity and then closes the fragment, so the picked image reaches that activity's
 * result handling, not this class.
 */
package app.editor;

import adapters.ShapeAdapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.BitmapCallback;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.quabetec.nameonpics.stylishname.R;
import com.quabetec.nameonpics.stylishname.TouchControl.RecyclerTouchListener;
import com.quabetec.nameonpics.stylishname.utilities.EditorUtils;
import com.quabetec.nameonpics.stylishname.utilities.SpacingItemDecoration;

public class StickersFragment extends Fragment {
    public Activity hostActivity;
    public MaterialButton galleryButton;
    public BitmapCallback callback;
    public TabLayout categoryTabs;
    public RecyclerView stickerList;
    public GridLayoutManager layoutManager;
    public ShapeAdapter stickerAdapter;

    /**
     * The callback receives tapped stickers, and the activity is the one that starts the image
     * picker and so gets its result.
     */
    public StickersFragment(BitmapCallback callback, Activity activity) {
        this.callback = callback;
        this.hostActivity = activity;
    }

    private void launchImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The request code 3 is what the host activity's result handling has to match to recognise
        // the picked image.
        hostActivity.startActivityForResult(intent, 3);
    }

    private void popBackStack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * This first undoes the visibility change made by showCategory(9). Both steps then go on this
     * thread's Handler, the picker at 70 ms and the back-stack pop at 100 ms, so the picker starts
     * before the fragment is removed.
     */
    private void onGalleryClick(View v) {
        categoryTabs.setVisibility(View.VISIBLE);
        stickerList.setVisibility(View.VISIBLE);
        galleryButton.setVisibility(View.GONE);
        final Handler handler = new Handler();
        handler.postDelayed(this::launchImagePicker, 70);
        handler.postDelayed(this::popBackStack, 100);
    }

    private void popBackStackAfterSelect() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void onStickerClicked(View v, int position) {
        // getResourceId maps the grid position to a drawable in the adapter's current set, so the
        // set shown at tap time decides which image is decoded.
        Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), stickerAdapter.getResourceId(position));
        callback.onBitmapApplied(bitmap);
        // The pop waits 100 ms after the callback instead of happening in the same click.
        new Handler().postDelayed(this::popBackStackAfterSelect, 100);
    }

    /**
     * Positions 0 to 8 each build a new ShapeAdapter over one resource-id array, 9 swaps the grid
     * for the gallery button, and any other value falls back to the love-heart set. For example,
     * the fifth tab has position 4 and shows the birthday set. Because 9 hides the tabs,
     * onGalleryClick is the only shown code that brings them back.
     */
    public void showCategory(int categoryIndex) {
        if (categoryIndex == 0) {
            stickerAdapter = new ShapeAdapter(getActivity(), EditorUtils.smileyIds);
            stickerList.setAdapter(stickerAdapter);
            stickerList.invalidate();
        } else if (categoryIndex == 1) {
            stickerAdapter = new ShapeAdapter(getActivity(), EditorUtils.loveHeartIds);
            stickerList.setAdapter(stickerAdapter);
            stickerList.invalidate();
        } else if (categoryIndex == 2) {
            stickerAdapter = new ShapeAdapter(getActivity(), EditorUtils.flowerFeatherIds);
            stickerList.setAdapter(stickerAdapter);
            stickerList.invalidate();
        } else if (categoryIndex == 3) {
            stickerAdapter = new ShapeAdapter(getActivity(), EditorUtils.symbolIds);
            stickerList.setAdapter(stickerAdapter);
            stickerList.invalidate();
        } else if (categoryIndex == 4) {
            stickerAdapter = new ShapeAdapter(getActivity(), EditorUtils.birthdayIds);
            stickerList.setAdapter(stickerAdapter);
            stickerList.invalidate();
        } else if (categoryIndex == 5) {
            stickerAdapter = new ShapeAdapter(getActivity(), EditorUtils.dailyLifeIds);
            stickerList.setAdapter(stickerAdapter);
            stickerList.invalidate();
        } else if (categoryIndex == 6) {
            stickerAdapter = new ShapeAdapter(getActivity(), EditorUtils.funnyIds);
            stickerList.setAdapter(stickerAdapter);
            stickerList.invalidate();
        } else if (categoryIndex == 7) {
            stickerAdapter = new ShapeAdapter(getActivity(), EditorUtils.typhographyIds);
            stickerList.setAdapter(stickerAdapter);
            stickerList.invalidate();
        } else if (categoryIndex == 8) {
            stickerAdapter = new ShapeAdapter(getActivity(), EditorUtils.newYearIds);
            stickerList.setAdapter(stickerAdapter);
            stickerList.invalidate();
        } else if (categoryIndex == 9) {
            // Last tab: hide the sticker grid and offer picking an image from the gallery
            categoryTabs.setVisibility(View.GONE);
            stickerList.setVisibility(View.GONE);
            galleryButton.setVisibility(View.VISIBLE);
        } else {
            // Covers any position beyond 9, for example when the label array has more than ten
            // entries.
            stickerAdapter = new ShapeAdapter(getActivity(), EditorUtils.loveHeartIds);
            stickerList.setAdapter(stickerAdapter);
            stickerList.invalidate();
        }
    }

    private void onBackClicked(View view) {
        requireActivity().onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_stickers, viewGroup, false);
        root.findViewById(R.id.back_press).setOnClickListener(this::onBackClicked);
        galleryButton = root.findViewById(R.id.btn_gallery);
        galleryButton.setOnClickListener(this::onGalleryClick);
        // There is one tab per label, in array order, so that order must match the branches in
        // showCategory.
        EditorUtils.labels = requireActivity().getResources().getStringArray(R.array.categories_stickers);
        categoryTabs = root.findViewById(R.id.tab_sticker_categories);
        for (int i = 0; i < EditorUtils.labels.length; i++) {
            categoryTabs.addTab(categoryTabs.newTab().setText(EditorUtils.labels[i]));
        }
        categoryTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // showCategory receives tab.getPosition(), which must match its index order.
                showCategory(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        stickerList = root.findViewById(R.id.sticker_resources);
        // setHasFixedSize tells RecyclerView that adapter changes do not change the list's own
        // size, so it can skip re-measuring itself.
        stickerList.setHasFixedSize(true);
        // Three columns in a vertical grid, not reversed.
        layoutManager = new GridLayoutManager(stickerList.getContext(), 3, RecyclerView.VERTICAL, false);
        stickerList.setLayoutManager(layoutManager);
        // The smiley adapter is set directly because the tab listener was attached after the tabs
        // were added, so selecting the first tab fired no callback.
        stickerAdapter = new ShapeAdapter(getActivity(), EditorUtils.smileyIds);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        stickerList.addItemDecoration(new SpacingItemDecoration(15, 5, 15, 5));
        // onStickerClicked reads stickerAdapter at tap time, so it uses whichever category
        // showCategory set last.
        stickerList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), this::onStickerClicked));
        return root;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
