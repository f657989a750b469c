/*
 * Shows one saved image whose path and list position arrive as fragment arguments, with buttons to
 * delete or share it. Delete removes the file and asks the media scanner to rescan the path. It
 * then tells the host album activity to drop the item at that position and goes back. Share sends
 * the file through a chooser: a FileProvider content URI on newer Android versions, a file URI on
 * older ones.
 */
package app.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.quabetec.nameonpics.stylishname.Activities.NameOnPicsAlbum;
import com.quabetec.nameonpics.stylishname.R;
import com.quabetec.nameonpics.stylishname.utilities.FileUtils;

import java.io.File;

public class ShareDeleteFragment extends Fragment {
ImageView previewImage;
Bitmap previewBitmap;
Button shareButton,deleteButton;
String imagePath;
int imagePosition;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null. A missing path falls back to a fixed string, and a
        // missing position falls back to 0.
        imagePath = getArguments().getString(FileUtils.KEY_IMAGE_PATH, "nothing/valuese/are/more");
        imagePosition = getArguments().getInt(FileUtils.KEY_IMAGE_POSITION, 0);
        File imageFile = new File(imagePath);
        Log.i("image_info", imagePath + "-> " + imagePosition + "-> " + imageFile);
        Log.i("image_info", imagePath+" "+imagePosition);
        View root = inflater.inflate(R.layout.fragment_share_delete, container, false);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 3 asks the decoder for a bitmap smaller in each dimension than the
        // file, which cuts memory use.
        options.inSampleSize = 3;
        previewBitmap = BitmapFactory.decodeFile(imagePath, options);
        deleteButton = root.findViewById(R.id.delete_press);
        // The host activity must be NameOnPicsAlbum, or the casts in this handler fail.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rescan runs asynchronously and its callback only logs. Removing the list
                // item and going back do not wait for it.
                FileUtils.deleteFile(getActivity(), new File(imagePath));
                MediaScannerConnection.scanFile(getActivity(), new String[]{imagePath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });
                ((NameOnPicsAlbum)getActivity()).removeItemAt(imagePosition);
                ((NameOnPicsAlbum)getActivity()).onBackPressed();
            }

        });

        shareButton = root.findViewById(R.id.share_press);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // On API 24 and newer (a file URI in an intent throws there) the file is
                    // shared as a FileProvider content URI. The authority must match the provider
                    // declared in the manifest, and the flag lets the receiving app read it.
                    if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.N){
                        //For Android N or newer

                            Uri imageUri= FileProvider.getUriForFile(requireActivity(),"com.quabetec.nameonpics.stylishname.fileprovider", imageFile) ;
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_via)));

                    }
                    else {
                        // Older versions share a plain file URI built from the path, with no
                        // read-grant flag.
                        Uri imageUri= Uri.parse("file://"+imageFile.getPath());
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_via)));
                    }
                } catch (NullPointerException e) {
                    // Any failure, such as getUriForFile rejecting a file outside the provider's
                    // configured paths, ends in the same toast and no chooser.
                    Toast.makeText(getActivity(), "failed to share image", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "failed to share image", Toast.LENGTH_LONG).show();
                }

            }
            });

        previewImage = root.findViewById(R.id.image_events);
        previewImage.setImageURI(Uri.parse(imagePath));

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
