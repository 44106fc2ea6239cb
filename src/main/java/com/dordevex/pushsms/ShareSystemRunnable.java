package com.dordevex.pushsms;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

/**
 * Writes the same files as the WeChat share and offers them to any app through the system chooser.
 */
class ShareSystemRunnable implements Runnable {
    final KeyBoradActivity keyBoradActivity;

    ShareSystemRunnable(KeyBoradActivity keyBoradActivity) {
        this.keyBoradActivity = keyBoradActivity;
    }

    @Override
    public void run() {
        String rendered = keyBoradActivity.renderer.unicodeToGlyphs(keyBoradActivity.textBuilder.toString());
        ArrayList<Uri> uris = new ArrayList<Uri>();
        Uri image = new ShareImageTask(keyBoradActivity, rendered).writeFiles();
        if (image == null)
            return;     // nothing is shared when a file could not be written
        uris.add(image);
        File dir = keyBoradActivity.getApplicationContext().getExternalCacheDir();
        uris.add(Uri.fromFile(new File(dir, "unicode.txt")));
        uris.add(Uri.fromFile(new File(dir, "rendered.txt")));

        Intent it = new Intent(Intent.ACTION_SEND_MULTIPLE);
        it.setType("*/*");
        it.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        keyBoradActivity.startActivityForResult(Intent.createChooser(it,
                keyBoradActivity.getString(R.string.share_chooser_title)), 0);
    }
}
