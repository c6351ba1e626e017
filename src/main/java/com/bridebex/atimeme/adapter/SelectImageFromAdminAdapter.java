/*
 * Shows admin-provided template images in a list. Tapping one downloads the full image on a
 * background task, saves it as a JPEG on external storage and inserts it into the media store. The
 * resulting content Uri and the bitmap's size are then passed to the ImagePathUri callback. The
 * shared itemSelected flag allows only one download at a time across all rows. The tapped row's
 * spinner runs until the task finishes.
 */
package com.bridebex.atimeme.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.RotateLoading;
import com.bridebex.atimeme.interfaces.ImagePathUri;
import com.bridebex.atimeme.ws.model.TemplatesImagesData;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class SelectImageFromAdminAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext = null;
    /**
     * Shared with the caller; its names are appended to the template base URL both for thumbnails
     * and for the download.
     */
    private ArrayList<TemplatesImagesData> templatesImagesData;
    private ImagePathUri imagePathUri;
    /**
     * Shared by all rows, so only one download runs at a time across the whole list; it is set on
     * tap and cleared in onPostExecute when the task ends.
     */
    private boolean itemSelected = false;
    private ArrayList<Image> arrayImg = new ArrayList<>();

    public SelectImageFromAdminAdapter(Context mContext, ArrayList<TemplatesImagesData> templatesImagesData, ImagePathUri imagePathUri) {
        this.mContext = mContext;
        this.templatesImagesData = templatesImagesData;
        this.imagePathUri = imagePathUri;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_image_from_admin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;

        // The main placeholder shows while loading and also replaces an image that fails to load.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.main_placeholder)
                .error(R.drawable.main_placeholder);
        Glide.with(mContext)
                .load(WebConstants.TEMPLATE_IMAGES + templatesImagesData.get(position).getName())
                .apply(options)
                .into(mHolder.imgSelectImage);

        // Logs the exact URL bound for each row, the same one a tap would download.
        Debug.d("TEMPLATE_IMAGES", "ImagePath : " + WebConstants.TEMPLATE_IMAGES + templatesImagesData.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return templatesImagesData.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View mView;

        private ImageView imgSelectImage;
        private RotateLoading progressBar1;

        private ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;

            imgSelectImage = itemView.findViewById(R.id.imgSelectImage);
            progressBar1 = itemView.findViewById(R.id.progressBar1);
            setupOnClickListeners();
        }

        private void setupOnClickListeners() {
            imgSelectImage.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.imgSelectImage:
                    // While a download is running, further taps on any row only show a wait
                    // message.
                    if (!itemSelected) {
                        progressBar1.setVisibility(View.VISIBLE);
                        progressBar1.start();
                        itemSelected = true;
                        // The task is given this row's spinner so it can stop that same spinner
                        // when it finishes.
                        imageDownload downloadTask = new imageDownload(mContext, progressBar1);
                        downloadTask.execute(WebConstants.TEMPLATE_IMAGES + templatesImagesData.get(getAdapterPosition()).getName());
                    } else {
                        Toast.makeText(mContext, "Please Wait", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    /**
     * Fetches one image over HTTP off the main thread and saves and delivers it in onPostExecute.
     * Any failure reaches onPostExecute as a null bitmap.
     */
    class imageDownload extends AsyncTask<String, Integer, Bitmap> {

        InputStream in = null;
        OutputStream output = null;
        Bitmap bitmap = null;
        /**
         * Stays -1 if the connection throws before a response is read.
         */
        int responseCode = -1;
        Context context;
        private RotateLoading progressBar1;

        public imageDownload(Context context, RotateLoading progressBar1) {
            this.context = context;
            this.progressBar1 = progressBar1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            HttpURLConnection con = null;
            try {
                URL url = new URL(params[0]);
                con = (HttpURLConnection) url.openConnection();
                con.setDoOutput(true);
                con.connect();

                responseCode = con.getResponseCode();

                // Only a 200 response is decoded; any other status leaves bitmap null.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    in = con.getInputStream();
                    in = con.getInputStream();
                    // decodeStream returns null when the bytes are not a decodable image, which is
                    // then treated like a failed download.
                    bitmap = BitmapFactory.decodeStream(in);

                    in.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the stream on every path, including after an exception, and releases the
                // connection.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
                if (con != null) {
                    con.disconnect();
                }
            }

            // Null on a bad URL, an I/O error, a non-200 status or undecodable data.
            return bitmap;
        }

        /**
         * Runs on the main thread. The spinner is stopped and the flag cleared whatever the
         * outcome; any exception here, including one from saving, is only logged.
         */
        @Override
        protected void onPostExecute(Bitmap selectedImage) {
            try {
                // A null bitmap from a failed download makes getImageUri throw, which the catch
                // below logs, so the callback is never reached.
                Uri uri = getImageUri(mContext, selectedImage);
                if (uri != null) {
                    itemSelected = false;
                    Debug.d("setImageBitmap", "onPostExecute selectedImage : " + selectedImage.getWidth() + "getHeight : " + selectedImage.getHeight());
                    // The callback only runs after the image has been saved and inserted, and it
                    // gets the media store Uri rather than the file path.
                    imagePathUri.ImagePathUri(uri, selectedImage.getWidth(), selectedImage.getHeight());
                    progressBar1.setVisibility(View.GONE);
                    progressBar1.stop();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                itemSelected = false;
                progressBar1.setVisibility(View.GONE);
                progressBar1.stop();
            }
        }

    }


    // Saves the bitmap as a JPEG in the app folder and inserts it into the media store.
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        OutputStream imageOutStream = null;

        File cachePath;

        // On Android 9 and later the file goes into the app's own external files folder, and on
        // older versions into the public Pictures folder. Each gets an Atimeme subfolder created
        // on demand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String mainPath = mContext.getExternalFilesDir("Atimeme").getAbsolutePath();
            cachePath = new File(mainPath);

            if (!cachePath.exists()) {
                cachePath.mkdirs();
            }
        } else {
            cachePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Atimeme");
            if (!cachePath.exists()) {
                cachePath.mkdirs();
            }
        }

        // The current time in milliseconds gives each save its own file name, so repeated picks of
        // the same template do not overwrite one another.
        String cameraImageFileName = cachePath.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
        File camImageFile = new File(cameraImageFileName);

        try {
            camImageFile.createNewFile();
            imageOutStream = new FileOutputStream(camImageFile);

            // Quality 100 keeps the JPEG at maximum quality. A failure to create or write the file
            // is only logged, and the media store insert below still runs.
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, imageOutStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (imageOutStream != null) {
                    imageOutStream.close();
                }
            } catch (IOException e) {
                // ignored
            }
        }

        // insertImage stores its own copy of the bitmap, with the file path as its title, and
        // returns a content URI string. That URI, not the saved file, is what the caller receives.
        return Uri.parse(MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, cameraImageFileName, null));
    }
}
