/*
 * Lets the user pick a file through the system's picker and posts its FileInfoModel (null when
 * nothing was picked) for FsModule under the caller's CALLBACK_ID, then finishes.
 */
package com.Valvito.platform.modules.fs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.Valvito.platform.model.FileInfoModel;
import com.Valvito.platform.model.MessageModel;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class FsActivity extends Activity {
    private static final int REQUEST_CODE_FILE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launches only on first creation. After recreation the picker started earlier is still
        // pending and its result still arrives.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_CODE_FILE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel, empty data, or a URI that UriUtils cannot turn into a file all give null.
        File file = resultCode == RESULT_OK && data != null && data.getData() != null ? UriUtils.uri2File(data.getData()) : null;
        FileInfoModel info = file == null ? null : new FileInfoModel(file.getAbsolutePath(), file.getName(), file.length());
        // Posted on every result, so the waiting FsModule call is always answered. The id is null
        // when the starter gave no CALLBACK_ID.
        EventBus.getDefault().post(new MessageModel<>(FsModule.MESSAGE_TYPE_FS_CHOOSE, getIntent().getStringExtra(FsModule.CALLBACK_ID), info));
        finish();
    }
}
