// Stand-in for MuPDF's MuPDFActivity: renders no pages; it opens the file given as the Intent's data and shows its name.
package com.artifex.mupdf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MuPDFActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        File file = new File(uri.getPath());
        try {
            new FileInputStream(file).close();
        } catch (IOException e) {
            Toast.makeText(this, "无法打开文件", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        TextView nameView = new TextView(this);
        nameView.setText(file.getName());
        setContentView(nameView);
    }
}
