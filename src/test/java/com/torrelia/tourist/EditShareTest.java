/*
 * Robolectric tests for writing a share. The edit screen is opened from a spot's shares screen for
 * a result, and its result is handed back to that screen to check that the list reloads. The
 * device location is fixed through the tourist.location property, and external storage is mounted
 * so the camera can be given a file. Photos come from a camera result delivered after the screen
 * is rebuilt, and from album picks. Sending uploads each photo and then posts the status, and the
 * preview screen deletes a photo and reports back.
 */
package com.torrelia.tourist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;
import com.torrelia.tourist.bean.Plan;

/** Writing a share (text, emoji, place, photos) from the shares screen; the photo preview. */
@RunWith(RobolectricTestRunner.class)
public class EditShareTest extends UserSupport {
    private String location;
    private UserShareActivity shares;
    private ShadowActivity.IntentForResult editIntent;
    private ActivityController<EditShareActivity> editor;

    @Before
    public void atYouthStatueWithStorage() {
        location = System.getProperty("tourist.location");
        // These coordinates make the nearest spot come out as "Yuelu,Youth Statue".
        System.setProperty("tourist.location", "28.1731,112.9577");
        // Without mounted storage the camera would have no file to write to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void restoreLocation() {
        if (location == null) System.clearProperty("tourist.location");
        else System.setProperty("tourist.location", location);
    }

    /** The edit screen, opened by the edit button of the shares of Orange Isle Head. */
    private EditShareActivity openEdit() throws Exception {
        loggedInAs("hiker_li", "hikeup88");
        shares = spotShares(4, "Orange Isle Head");
        // The right icon opens the editor for a result, with the spot's id as an extra.
        shares.findViewById(R.id.iv_right).performClick();
        editIntent = shadowOf(shares).getNextStartedActivityForResult();
        assertEquals(4, editIntent.intent.getIntExtra("spot_id", -1));
        // The controller is kept so that takePhoto can recreate the screen.
        editor = Robolectric.buildActivity(EditShareActivity.class, editIntent.intent).setup();
        return editor.get();
    }

    private static void type(EditShareActivity edit, String text) {
        EditText box = (EditText) edit.findViewById(R.id.editEmojicon);
        box.setText(text);
        // With the cursor at the end, an emoji click appends after the text.
        box.setSelection(text.length());
    }

    private static void send(EditShareActivity edit) throws Exception {
        edit.rightText.performClick();
        // The screen finishes once the post has succeeded, so finishing marks the end of the
        // background upload and post.
        waitFor("the share sent", edit::isFinishing);
        // RESULT_FIRST_USER is the code the shares screen receives for a new share.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(edit).getResultCode());
    }

    /** A photo from the camera; the system rebuilds the edit screen while the camera is in front, as it may. */
    private EditShareActivity takePhoto() throws Exception {
        editor.get().findViewById(R.id.iv_take_pic).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(editor.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test writes a picture at the path the camera intent asks for, which stands in for
        // the camera app.
        writePicture(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The screen is rebuilt before the result arrives, so the photo path has to survive
        // recreation; photoList[0] being set shows that it did.
        EditShareActivity edit = editor.recreate().get();
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertNotNull(edit.photoList.get(0));
        return edit;
    }

    @Test
    public void textWithEmojiIsPostedAtTheNearestSpotAndTheSharesReload() throws Exception {
        final EditShareActivity edit = openEdit();
        final TextView address = (TextView) edit.findViewById(R.id.tv_address);
        waitFor("the nearest spot", () -> address.getText().toString().equals("Yuelu,Youth Statue"));
        type(edit, "Evening walk ");
        // The emoji is appended to the text already typed, and the combined text is kept in
        // contentText.
        edit.onEmojiconClicked(new Emojicon("\uD83C\uDF05"));
        assertEquals("Evening walk \uD83C\uDF05", edit.contentText);
        send(edit);
        Map<String, Object> status = row("statuses", "text", "Evening walk \uD83C\uDF05");
        // The status is tied to spot 4, the nearest one, and to hiker_li, whose id is 2.
        assertEquals(4L, status.get("scenic_spot_id"));
        assertEquals(2L, status.get("user_id"));

        // Once it gets the editor's result, the shares screen reloads from its first page, which
        // leaves page at 2.
        shadowOf(shares).receiveResult(editIntent.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor("the reloaded shares", () -> shares.hasMore && shares.page == 2);
        assertEquals("Evening walk \uD83C\uDF05", ((Plan) shares.statuses.get(0)).getTitle());
    }

    @Test
    public void emptyTextHasItsMessage() throws Exception {
        final EditShareActivity edit = openEdit();
        edit.rightText.performClick();
        waitFor("the message", () -> shows(edit, R.string.crouton_input_empty));
    }

    @Test
    public void photosFromCameraAndAlbumAreUploadedThenPosted() throws Exception {
        openEdit();
        EditShareActivity edit = takePhoto();
        GridView grid = (GridView) edit.findViewById(R.id.gv_photo);
        // Cell 1 is the add cell that follows the one photo.
        rowOf(grid, 1).findViewById(R.id.iv_add).performClick();
        ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // A content URI with no rows cannot be read, so an error is shown and the list stays as it
        // was.
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://no.rows/images/1")));
        waitFor("the message", () -> shows(edit, R.string.error_other));
        // The list ends with a null entry for the add cell, so one photo gives a size of 2.
        assertEquals(2, edit.photoList.size());
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, albumPick());
        // A good pick adds a second photo: two photos plus the null entry make 3.
        assertEquals(3, edit.photoList.size());

        type(edit, "Two photos of the isle");
        send(edit);
        List<?> ids = (List<?>) row("statuses", "text", "Two photos of the isle").get("photo_ids");
        // Two photos were uploaded first, and their ids go with the status.
        assertEquals(2, ids.size());
        // Each photo row is the user's own and has a hash from the upload.
        for (Object id : ids) assertNotNull(row("photos", "id", id, "user_id", 2).get("hash"));
    }

    @Test
    public void previewShowsThePhotoAndDeleteRemovesIt() throws Exception {
        openEdit();
        EditShareActivity edit = takePhoto();
        GridView grid = (GridView) edit.findViewById(R.id.gv_photo);
        // Tapping a photo opens the preview with that photo's path.
        grid.performItemClick(rowOf(grid, 0), 0, 0);
        ShadowActivity.IntentForResult preview = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(EditPhotoPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(edit.photoList.get(0), preview.intent.getStringExtra("photo_path"));

        EditPhotoPreviewActivity photo = Robolectric.buildActivity(EditPhotoPreviewActivity.class, preview.intent).setup().get();
        assertTrue(((ImageView) photo.findViewById(R.id.iv_photo)).getDrawable() instanceof BitmapDrawable);
        // The right text deletes the photo and finishes the preview.
        photo.rightText.performClick();
        assertTrue(photo.isFinishing());
        shadowOf(edit).receiveResult(preview.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        // Only the trailing null entry is left after the delete.
        assertEquals(1, edit.photoList.size());
        assertNull(edit.photoList.get(0));
    }

    @Test
    public void photoGoneBeforeSendingEndsTheWait() throws Exception {
        openEdit();
        final EditShareActivity edit = takePhoto();
        // The file is removed after the photo is added, so sending finds no image.
        new File((String) edit.photoList.get(0)).delete();
        // By default the shadow BitmapFactory decodes any path to a bitmap; this makes the missing
        // file fail to decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        type(edit, "Lost photo");
        edit.rightText.performClick();
        waitFor("the message", () -> shows(edit, R.string.error_other));
        // A failure must dismiss the progress dialog as well as show the error.
        assertFalse(edit.progressDialog.isShowing());
    }
}
