/*
 * Shows shape images in a three-column grid, grouped by tabs whose titles come from a string
 * array. The tapped shape is passed as a bitmap to the BitmapCallback given at construction.
 * Selecting a tab replaces shapeAdapter with one over that category's resource id array. The touch
 * listener resolves taps through that same field, so a tap position indexes the list on screen.
 * After a pick the activity's back stack is popped.
 */
package app.editor;

import adapters.ShapeAdapter;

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

import com.google.android.material.tabs.TabLayout;
import com.quabetec.nameonpics.stylishname.R;
import com.quabetec.nameonpics.stylishname.TouchControl.RecyclerTouchListener;
import com.quabetec.nameonpics.stylishname.utilities.EditorUtils;
import com.quabetec.nameonpics.stylishname.utilities.SpacingItemDecoration;

import listener.BitmapCallback;

public class ShapesFragment extends Fragment {
   public GridLayoutManager shapesLayout;
    public RecyclerView shapesRecycler;
    public ShapeAdapter shapeAdapter;
    public BitmapCallback shapeListener;
    public TabLayout categoryTabs;
    public String[] categoryNames;


    public ShapesFragment(BitmapCallback listener) {
        shapeListener = listener;
    }



    /**
     * Pops the top back-stack entry of the host activity's support fragment manager, so the
     * fragment must still be attached when this runs.
     */
    private void popFragment() {
      getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup parent, Bundle savedInstanceState) {
        View root = inf.inflate(R.layout.fragment_shapes, parent, false);
        ImageView backpress=root.findViewById(R.id.back_press);
        backpress.setOnClickListener(this::onBackClicked);
        categoryNames = requireActivity().getResources().getStringArray(R.array.categories_shapes);
        categoryTabs = root.findViewById(R.id.tab_shapes_categories);

        // Tabs are added in array order, and onCategorySelected maps each tab index to an id
        // array. The string array's order must therefore follow the branches there.
        for (int i = 0; i < categoryNames.length; i++) {
            this.categoryTabs.addTab(this.categoryTabs.newTab().setText(categoryNames[i]));
        }
        // The listener is added after the tabs, so the first tab's automatic selection never
        // reaches onCategorySelected. The ribbon adapter set below covers tab 0.
        this.categoryTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Reselecting a tab keeps the current adapter.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ShapesFragment.this.onCategorySelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        shapesRecycler = root.findViewById(R.id.shapes_resources);
        shapesRecycler.setHasFixedSize(true);

        shapesLayout = new GridLayoutManager(shapesRecycler.getContext(),3,RecyclerView.VERTICAL,false);
        shapesRecycler.setLayoutManager(shapesLayout);

        shapeAdapter = new ShapeAdapter(getActivity(), EditorUtils.ribbonShapeIds);
        shapesRecycler.setAdapter(shapeAdapter);
        shapesRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        shapesRecycler.addItemDecoration(new SpacingItemDecoration(15, 5, 15, 5));
        shapesRecycler.addOnItemTouchListener
                (new RecyclerTouchListener(getActivity() , (view, position) -> onShapeSelected(view, position)));
        return root;
    }
    /**
     * Indexes 0 to 5 pick ribbon, rectangle, square, circle, smiley and other ids, and any higher
     * index also shows the other ids. Each branch builds a fresh adapter so onShapeSelected reads
     * ids from the list now shown.
     */
    public void onCategorySelected(int category) {
        if (category==0){
            this.shapeAdapter = new ShapeAdapter(getActivity(), EditorUtils.ribbonShapeIds);
            this.shapesRecycler.setAdapter(this.shapeAdapter);
            this.shapesRecycler.invalidate();
        }else if (category==1){
            this.shapeAdapter = new ShapeAdapter(getActivity(), EditorUtils.rectangleShapeIds);
            this.shapesRecycler.setAdapter(this.shapeAdapter);
            this.shapesRecycler.invalidate();
        }else if (category==2){
            this.shapeAdapter = new ShapeAdapter(getActivity(), EditorUtils.squareShapeIds);
            this.shapesRecycler.setAdapter(this.shapeAdapter);
            this.shapesRecycler.invalidate();
        }else if (category==3){
            this.shapeAdapter = new ShapeAdapter(getActivity(), EditorUtils.circleShapeIds);
            this.shapesRecycler.setAdapter(this.shapeAdapter);
            this.shapesRecycler.invalidate();
        }else if (category==4){
            this.shapeAdapter = new ShapeAdapter(getActivity(), EditorUtils.smileyShapeIds);
            this.shapesRecycler.setAdapter(this.shapeAdapter);
            this.shapesRecycler.invalidate();
        }else if (category==5){
            this.shapeAdapter = new ShapeAdapter(getActivity(), EditorUtils.otherShapeIds);
            this.shapesRecycler.setAdapter(this.shapeAdapter);
            this.shapesRecycler.invalidate();
        }else {
            this.shapeAdapter = new ShapeAdapter(getActivity(), EditorUtils.otherShapeIds);
            this.shapesRecycler.setAdapter(this.shapeAdapter);
            this.shapesRecycler.invalidate();
        }
    }
    /**
     * Decodes the drawable at the tapped position of the current adapter and hands it to the
     * callback first. The pop follows 100 ms later on a Handler made on the tap's thread.
     */
    private void onShapeSelected(View view, int position) {
        shapeListener.onBitmapApplied(BitmapFactory.decodeResource(getActivity().getResources(),shapeAdapter.getResourceId(position)));
        new Handler().postDelayed(() -> {
            popFragment();
        },100);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onBackClicked(View view) {
        requireActivity().onBackPressed();
    }
}
