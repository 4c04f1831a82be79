/*
 * Lists the previews in ImageRecovered/.thumb in a two-column grid and copies entries back into
 * ImageRecovered. onCreate wraps each preview file in a TempFileModel and hands the list to the
 * grid adapter. The Recover menu item runs recoverImagesAsync only while selectedImagesCount is
 * above zero. The task copies each entry that carries an original path and gathers the destination
 * paths. It then opens AllRecoveredImages, asks the media scanner to index those paths, and closes
 * this screen.
 */
package com.belrerix.imagerecovery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.belrerix.imagerecovery.databinding.RecoverImageActivityBinding;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class RecoverImagesActivity extends AppCompatActivity {

    /**
     * Holds one entry per preview file, in the order listFiles returns them; the adapter is given
     * this list, and the task reads it in the background.
     */
    ArrayList<TempFileModel> thumbFiles;

    ArrayList<String> pathsArrayList = new ArrayList<>();


    RecoverImageActivityBinding binding;

    /**
     * The Recover item starts copying only while this is above zero; otherwise it shows a toast.
     */
    public int selectedImagesCount=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding= DataBindingUtil.setContentView(this, R.layout.recover_image_activity);
        binding.setController(this);

        String filePath=Environment.getExternalStorageDirectory().getAbsolutePath() + "/ImageRecovered/.thumb";

        File dir=new File(filePath);
        thumbFiles=new ArrayList<>();

        // A missing or unlistable folder lists null and leaves the list empty, so the grid shows
        // nothing.
        File[] files = dir.listFiles();
        if (files != null){

            for (int i = 0; i < files.length; i++) {

                thumbFiles.add(new TempFileModel(files[i]));
                
            }
        }

        binding.recyclerview.setBackgroundColor(Color.parseColor("#c0c0c0"));

        // Two columns per row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,2);
        binding.recyclerview.setLayoutManager(gridLayoutManager);

        AdapterRecoverImages adapterRecoverImages=new AdapterRecoverImages(this, thumbFiles);
        binding.recyclerview.setAdapter(adapterRecoverImages);

        binding.fastscroll.setRecyclerView(binding.recyclerview);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.recovery_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Returns true for the Recover item, marking it handled, whether or not a copy starts;
        // other items go to the superclass.
        if (item.getItemId() == R.id.btnRecover){

            if (selectedImagesCount > 0){

                recoverImagesAsync recoverImagesAsync=new recoverImagesAsync();
                recoverImagesAsync.execute();

            } else {
                Toast.makeText(this,"No image selected.",Toast.LENGTH_SHORT).show();
            }

        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }


    /**
     * Copies entries in the background, counts one progress step per entry, and records whether
     * any copy threw.
     */
    class recoverImagesAsync extends AsyncTask<Void, Integer, Void> {
        //progress
        int CurrentProgress = 0;
        ProgressDialog progressDialog=new ProgressDialog(RecoverImagesActivity.this);
        boolean copyFailed = false;


        /**
         * The dialog's maximum equals the entry count, and each entry publishes exactly one step
         * in either branch, so the bar reaches its maximum when the loop ends.
         */
        public recoverImagesAsync(){

            //progress
            progressDialog.setMax(thumbFiles.size());
            progressDialog.setProgress(CurrentProgress);

            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Recovering...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            String destinationPath=Environment.getExternalStorageDirectory().getAbsolutePath() + "/ImageRecovered";
            File destination=new File(destinationPath);
            if (!destination.exists()){ destination.mkdir(); }

            if (destination != null){

                for (int i = 0; i < thumbFiles.size(); i++) {

                    // Entries with no original path still advance the bar by one, keeping the
                    // count in step with the maximum.
                    if (thumbFiles.get(i).getOriginalFilePath() == null ){

                        publishProgress(8);

                    } else {

                        StringBuffer tempFileBuffer=new StringBuffer(destinationPath);
                        tempFileBuffer.append(File.separator);
                        // The copy takes the preview's file name, so ".thumb/1523.jpg" becomes
                        // ImageRecovered/1523.jpg; copyFile overwrites an existing file of that
                        // name.
                        tempFileBuffer.append(thumbFiles.get(i).getImageFile().getName());

                        File originalFileToRecover=new File(tempFileBuffer.toString());

                        // Collects the path of the recovered file for the media scan afterwards.
                        pathsArrayList.add(originalFileToRecover.getAbsolutePath());


                        // The path is already in the list before the copy is tried, so it goes to
                        // the scanner whether or not the copy below succeeds.
                        publishProgress(8);
                        try {
                            originalFileToRecover.createNewFile();
                            FileUtils.copyFile(new File(thumbFiles.get(i).getOriginalFilePath()),originalFileToRecover);
                        } catch (IOException e) { e.printStackTrace(); copyFailed = true; }



                    }


                }
            }

            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            //update view here if you want
            CurrentProgress++;
            progressDialog.setProgress(CurrentProgress);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();
            if (copyFailed){
                Toast.makeText(RecoverImagesActivity.this,"Some images could not be recovered.",Toast.LENGTH_SHORT).show();
            }

            Intent intent=new Intent(RecoverImagesActivity.this,AllRecoveredImages.class);
            startActivity(intent);

            // toArray with a zero-length array returns a new String array of exactly the list's
            // size.
            mediaScan(pathsArrayList.toArray(new String[0]));
            finish();

        }

        /**
         * Passing null MIME types lets the scanner infer each type from the file extension; the
         * callback only logs each scanned path.
         */
        void mediaScan(String[] filePaths) {
            MediaScannerConnection.scanFile(
                    RecoverImagesActivity.this,
                    filePaths,
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.d("MediaScannerConnection", path);
                        }
                    }
            );
        }
    }

}
