/*
 * Starts an image recovery from the hidden DCIM/.thumbnails folder on external storage. onCreate
 * binds the layout and the list, with this activity as the layout's controller. recoverImages
 * compares the folder's file count with the count saved in the "recoverData" preferences, and runs
 * recoverImagesAsync when the two differ. That task copies each file whose path holds digits
 * followed by ".jpg" into ImageRecovered/.temp and writes a 100 dp PNG preview of it into
 * ImageRecovered/.thumb, then opens RecoverImagesActivity. When the count is unchanged, the copy
 * is skipped and RecoverImagesActivity opens at once.
 */
package com.belrerix.imagerecovery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.belrerix.imagerecovery.databinding.ActivityMainBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

public class MainActivity extends AppCompatActivity{

    public View.OnClickListener onClickListener = new
            View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }

            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding= DataBindingUtil.setContentView(this, R.layout.activity_main);
        // Sets this activity as the layout's controller variable, so the layout's bindings can
        // refer to its public members.
        binding.setController(this);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);

        binding.recyclerView.addItemDecoration(
                new DividerItemDecoration(this, layoutManager.getOrientation())
        );

        AdapterMain adapterMain=new AdapterMain(this);
        binding.recyclerView.setAdapter(adapterMain);

    }


    /**
     * Must run on the main thread: it shows toasts and builds the task, whose constructor shows a
     * dialog straight away.
     */
    public void recoverImages(){

        String filePath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/.thumbnails";

        File dir=new File(filePath);

        // A folder that cannot be listed, e.g. without storage permission, is treated as missing.
        if (!dir.exists() || dir.listFiles() == null){
            Toast.makeText(this,"Your device doesn't seem to be compatible, please reboot you device and try again.",Toast.LENGTH_SHORT).show();
        }else {

            // The count is saved before copying starts, so an unchanged folder skips the copy next
            // time; a failed copy clears it again.
            SharedPreferences sharedPreferences=getSharedPreferences("recoverData", MODE_PRIVATE);
            // The default is 0, so on a first run any non-empty folder counts as changed. For
            // example, a folder of 42 files stores 42 and copies; a later call that still finds 42
            // files skips straight to the list.
            int currentFileLength = sharedPreferences.getInt("lastCount",0);

            if (currentFileLength != dir.listFiles().length){

                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putInt("lastCount",dir.listFiles().length);
                editor.apply();

                recoverImagesAsync recoverImagesAsync=new recoverImagesAsync();
                recoverImagesAsync.execute();
            } else {

                Toast.makeText(this,"No new images to recover could be found.",Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(this,RecoverImagesActivity.class);
                startActivity(intent);

            }
        }
    }




    /**
     * Copies thumbnail-cache files off the main thread, advances a horizontal progress dialog by
     * one for each matching file, and opens the recovered-image list when done.
     */
    class recoverImagesAsync extends AsyncTask<Void, Integer, Void> {
        //progress
        int CurrentProgress = 0;
        ProgressDialog progressDialog=new ProgressDialog(MainActivity.this);
        File[] FilesInThumbDir;


        /**
         * Lists the thumbnails folder again and shows the dialog at once, so the task must be
         * built on the main thread; the dialog's maximum is the number of files found here.
         */
        public recoverImagesAsync(){

            String filePath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/.thumbnails";
            File dir=new File(filePath);
            FilesInThumbDir=dir.listFiles();

            //progress
            progressDialog.setMax(FilesInThumbDir.length);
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
            // mkdir makes one level only, so ImageRecovered must exist before .temp and .thumb are
            // created inside it.
            if (!destination.exists()){ destination.mkdir(); }

            String destinationPathOriginal=Environment.getExternalStorageDirectory().getAbsolutePath() + "/ImageRecovered/.temp";
            File des = new File(destinationPathOriginal);
            if (!des.exists()){ des.mkdir(); }

            String thumbnailsPath=Environment.getExternalStorageDirectory().getAbsolutePath() + "/ImageRecovered/.thumb";
            File dirThumb=new File(thumbnailsPath);
            if (!dirThumb.exists()){
                dirThumb.mkdir();
            }



            if (FilesInThumbDir != null){

                for (File filePath: FilesInThumbDir) {

                    // Matches a run of digits followed by ".jpg" anywhere in the absolute path,
                    // and find takes the first run. So ".../.thumbnails/1523.jpg" gives the group
                    // "1523.jpg", which names both the copy and its preview. A path with no such
                    // run is skipped and does not advance the progress.
                    Pattern pattern = Pattern.compile("(\\d+)(\\.jpg)");
                    Matcher matcher = pattern.matcher(filePath.getAbsolutePath());

                    if (matcher.find()){

                        StringBuffer tempFileBuffer=new StringBuffer(destinationPathOriginal);
                        tempFileBuffer.append(File.separator);
                        tempFileBuffer.append(matcher.group());
                        File tempImageFile=new File(tempFileBuffer.toString());


                        StringBuffer tempFileThumbBuffer=new StringBuffer(thumbnailsPath);
                        tempFileThumbBuffer.append(File.separator);
                        tempFileThumbBuffer.append(matcher.group());

                        try {

                            // The argument is never read; onProgressUpdate just adds one for each
                            // call.
                            publishProgress(8);
                            tempImageFile.createNewFile();

                            // Decoding reads the copy in .temp, and the preview is written under
                            // the same name in .thumb, so a preview and its full copy share one
                            // file name.
                            FileUtils.copyFile(filePath,tempImageFile);


                            // Scales and crops the decoded bitmap to 100 x 100 dp converted to
                            // pixels, for example 300 x 300 at 480 dpi.
                            Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(tempFileBuffer.toString()), (int) convertDpToPixel(100), (int) convertDpToPixel(100));
                            // A file that does not decode as an image gets no preview.
                            if (ThumbImage == null){ continue; }
                            FileOutputStream outputStream=new FileOutputStream(tempFileThumbBuffer.toString());
                            try {
                                ThumbImage.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            } finally {
                                // Closing in finally releases the stream even when compress
                                // throws.
                                outputStream.close();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            // Clearing the saved count makes the next run copy again.
                            getSharedPreferences("recoverData", MODE_PRIVATE).edit().remove("lastCount").apply();
                        }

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

            Intent intent=new Intent(MainActivity.this,RecoverImagesActivity.class);
            startActivity(intent);

        }

    }

    /**
     * Converts density-independent pixels as dp × densityDpi / 160, where 160 dpi is the
     * one-to-one baseline: 100 dp is 100 px at 160 dpi and 300 px at 480 dpi.
     */
    public float convertDpToPixel(int dp){
        Resources resources = this.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

}
