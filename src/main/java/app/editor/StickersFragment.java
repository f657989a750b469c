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
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.BitmapCallback;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.quabetec.nameonpics.stylishname.R;
import com.quabetec.nameonpics.stylishname.TouchControl.RecyclerTouchListener;
import com.quabetec.nameonpics.stylishname.utilities.EditorUtils;
import com.quabetec.nameonpics.stylishname.utilities.SpacingItemDecoration;

/**
 * Sticker picker showing bundled images by category plus a gallery option in the last tab; chosen
 * bitmaps go to the callback.
 */
public class StickersFragment extends Fragment {
    public Activity hostActivity;
    public MaterialButton galleryButton;
    public BitmapCallback callback;
    public TabLayout categoryTabs;
    public RecyclerView stickerList;
    public GridLayoutManager layoutManager;
    public ShapeAdapter stickerAdapter;

    public StickersFragment(BitmapCallback callback, Activity activity) {
        this.callback = callback;
        this.hostActivity = activity;
    }

    private void launchImagePicker() {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        // Request code 3 is started from hostActivity, so the picked image is delivered to that
        // activity's onActivityResult, not to this fragment.
        hostActivity.startActivityForResult(intent, 3);
    }

    private void popBackStack() {
        m().R().g1();
    }

    private void onGalleryClick(View v) {
        // Restores the grid view before leaving so the gallery-only state is not kept.
        categoryTabs.setVisibility(View.VISIBLE);
        stickerList.setVisibility(View.VISIBLE);
        galleryButton.setVisibility(View.GONE);
        final Handler handler = new Handler();
        // The picker starts at 70 ms and popBackStack at 100 ms, so the picker is always launched
        // before popBackStack runs.
        handler.postDelayed(this::launchImagePicker, 70);
        handler.postDelayed(this::popBackStack, 100);
    }

    private void popBackStackAfterSelect() {
        m().R().g1();
    }

    private void onStickerClicked(View v, int position) {
        // The position must belong to the adapter currently shown, since showCategory replaces it
        // on each tab change.
        Bitmap bitmap = BitmapFactory.decodeResource(m().getResources(), stickerAdapter.getResourceId(position));
        callback.onBitmapSelected(bitmap);
        final Handler handler = new Handler();
        // The callback receives the bitmap at once; popBackStackAfterSelect runs only after 100
        // ms.
        handler.postDelayed(this::popBackStackAfterSelect, 100);
    }

    /**
     * Indices 0 to 8 follow the order of the categories_stickers labels and 9 is the gallery tab;
     * any other value shows love hearts.
     */
    public void showCategory(int categoryIndex) {
        if (categoryIndex == 0) {
            stickerAdapter = new ShapeAdapter(m(), EditorUtils.smileyIds);
            stickerList.setAdapter(stickerAdapter);
            stickerList.invalidate();
        } else if (categoryIndex == 1) {
            stickerAdapter = new ShapeAdapter(m(), EditorUtils.loveHeartIds);
            stickerList.setAdapter(stickerAdapter);
            stickerList.invalidate();
        } else if (categoryIndex == 2) {
            stickerAdapter = new ShapeAdapter(m(), EditorUtils.flowerFeatherIds);
            stickerList.setAdapter(stickerAdapter);
            stickerList.invalidate();
        } else if (categoryIndex == 3) {
            stickerAdapter = new ShapeAdapter(m(), EditorUtils.symbolIds);
            stickerList.setAdapter(stickerAdapter);
            stickerList.invalidate();
        } else if (categoryIndex == 4) {
            stickerAdapter = new ShapeAdapter(m(), EditorUtils.birthdayIds);
            stickerList.setAdapter(stickerAdapter);
            stickerList.invalidate();
        } else if (categoryIndex == 5) {
            stickerAdapter = new ShapeAdapter(m(), EditorUtils.dailyLifeIds);
            stickerList.setAdapter(stickerAdapter);
            stickerList.invalidate();
        } else if (categoryIndex == 6) {
            stickerAdapter = new ShapeAdapter(m(), EditorUtils.funnyIds);
            stickerList.setAdapter(stickerAdapter);
            stickerList.invalidate();
        } else if (categoryIndex == 7) {
            stickerAdapter = new ShapeAdapter(m(), EditorUtils.typhographyIds);
            stickerList.setAdapter(stickerAdapter);
            stickerList.invalidate();
        } else if (categoryIndex == 8) {
            stickerAdapter = new ShapeAdapter(m(), EditorUtils.newYearIds);
            stickerList.setAdapter(stickerAdapter);
            stickerList.invalidate();
        } else if (categoryIndex == 9) {
            // Last tab: hide the sticker grid and offer picking an image from the gallery
            categoryTabs.setVisibility(View.GONE);
            stickerList.setVisibility(View.GONE);
            galleryButton.setVisibility(View.VISIBLE);
        } else {
            stickerAdapter = new ShapeAdapter(m(), EditorUtils.loveHeartIds);
            stickerList.setAdapter(stickerAdapter);
            stickerList.invalidate();
        }
    }

    private void onBackClicked(View view) {
        t1().onBackPressed();
    }

    @Override
    public void O0() {
        super.O0();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_stickers, viewGroup, false);
        ((ImageView) inflate.findViewById(R.id_2.back_press)).setOnClickListener(this::onBackClicked);
        galleryButton = inflate.findViewById(R.id_2.btn_gallery);
        galleryButton.setOnClickListener(this::onGalleryClick);
        // EditorUtils.labels is static and is overwritten each time the view is created.
        EditorUtils.labels = t1().getResources().getStringArray(R.array.categories_stickers);
        categoryTabs = (TabLayout) inflate.findViewById(R.id_2.tab_sticker_categories);
        for (int i = 0; i < EditorUtils.labels.length; i++) {
            categoryTabs.i(categoryTabs.E().r(EditorUtils.labels[i]));
        }
        categoryTabs.h(new TabLayout.d_2() {
            @Override
            public void b(TabLayout.f_2 tab) {
                // showCategory receives tab.g(), which must match its index order.
                showCategory(tab.g());
            }

            @Override
            public void c(TabLayout.f_2 tab) {
            }

            @Override
            public void a(TabLayout.f_2 tab) {
            }
        });
        stickerList = (RecyclerView) inflate.findViewById(R.id_2.sticker_resources);
        stickerList.setHasFixedSize(true);
        // Three columns in a vertical (1) grid, not reversed.
        layoutManager = new GridLayoutManager(stickerList.getContext(), 3, 1, false);
        stickerList.setLayoutManager(layoutManager);
        // Starts with smileys to match index 0, the first tab.
        stickerAdapter = new ShapeAdapter(m(), EditorUtils.smileyIds);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setItemAnimator(new androidx.recyclerview.widget.c_2());
        stickerList.h(new SpacingItemDecoration(15, 5, 15, 5));
        stickerList.j(new RecyclerTouchListener(m(), this::onStickerClicked));
        return inflate;
    }

    @Override
    public void t0(Bundle bundle) {
        super.t0(bundle);
    }
}
