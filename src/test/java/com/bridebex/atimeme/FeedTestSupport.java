package com.bridebex.atimeme;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.activity.CreatePostActivity;
import com.bridebex.atimeme.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Posts made through CreatePostActivity, MainActivity hosted as the app starts it, and rows read off a feed. */
final class FeedTestSupport {
    private FeedTestSupport() {
    }

    /** Uploads a post through CreatePostActivity (flag and screen as CreatePostFragment sends them). */
    static void post(int flag, String screen, String header, File media) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatePostActivity.class).putExtra("flag", flag);
        if (screen != null) {
            intent.putExtra("screen", screen);
        }
        if (media != null) {
            intent.putExtra("imgPath", media.getPath());
        }
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.editPostHeader)).setText(header);
        create.findViewById(R.id.btnCreatePost).performClick();
        AppTestSupport.waitFor("AddPost " + header, create::isFinishing);
    }

    /** A small picture in the app's cache folder, as the gallery would hand one over. */
    static File picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), name.endsWith(".gif") ? "gif" : "png", file);
        return file;
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Every row's header text, each row bound by the feed's own adapter. */
    static List<String> headers(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(text(row(list, i), R.id.tvPostTitle));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until the list has laid out its first row on screen and returns that row. */
    static View firstShown(RecyclerView list) {
        AppTestSupport.waitFor("the first row", () -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Taps the view showing this text in the newest dialog (an action sheet item, a dialog button). */
    static void sheetItem(String title) {
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        sheet.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static File pictureOrFail(String name) {
        try {
            return picture(name);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
