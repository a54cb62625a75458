/*
 * Starts a camera app to take a photo into a new temporary JPEG in the adapter's cameraDir. The
 * camera is launched only when some activity can handle the capture intent and the file is
 * created. Before launching, the file's absolute path is stored on the session as photoPath and a
 * FileProvider content URI for it is passed as the output extra. The result comes back to the
 * session's activity under Define.takePictureRequestCode.
 */
package app.picker;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.sangcomz.fishbun.define.Define;
import app.session.PickerSession;

public final class CameraClickListener implements View.OnClickListener {
    public final PickerAdapter adapter;

    public CameraClickListener(PickerAdapter pickerAdapter) {
        this.adapter = pickerAdapter;
    }

    @Override
    public final void onClick(View view) {
        PickerSession session = this.adapter.picker;
        PickerAdapter pickerAdapter = this.adapter;
        String cameraDir = pickerAdapter.cameraDir;
        session.getClass();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (intent.resolveActivity(session.activity.getPackageManager()) != null) {
            File file = null;
            try {
                // createTempFile adds a random part between the timestamp prefix and .jpg, so two
                // taps in the same second still get different files.
                file = File.createTempFile("JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_", ".jpg", new File(cameraDir));
                session.photoPath = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (file != null) {
                intent.putExtra("output", FileProvider.getUriForFile(session.activity, session.activity.getPackageName() + ".provider", file));
                session.activity.startActivityForResult(intent, Define.takePictureRequestCode);
            }
        }
    }
}
