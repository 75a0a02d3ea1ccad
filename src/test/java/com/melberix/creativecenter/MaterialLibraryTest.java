/*
 * Exercises the material library and the screens around it under Robolectric. This covers sound
 * and actor libraries opened as the editor opens them, a theme list and detail that download and
 * unpack themes, the recorder entry, audio shared into the app, album pictures going through the
 * picker and preview, and device songs copied into a work. Each test starts a screen from a plain
 * host activity through a jump method, takes the intent Robolectric recorded, builds the screen
 * itself, drives its views, and reads the result from the shadow of the screen that set it. Static
 * state left by an earlier test (the activity list and a click guard's time) is reset around every
 * test.
 */
package com.melberix.creativecenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.activity.MaterialActivity;
import com.melberix.creativestore.bean.MaterialActorBean;
import com.melberix.creativestore.bean.MaterialActorSubListBean;
import com.melberix.creativestore.bean.ThemeMaterialListItem;
import com.melberix.creativestore.utils.CreativeBaseMaterialUtils;
import com.melberix.creativestore.utils.CreativeThemeMaterialUtils;
import com.melberix.creativestore.config.ConfigPageLoad;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The material library as the editor opens it for sounds, actors and backgrounds. */
@RunWith(RobolectricTestRunner.class)
public class MaterialLibraryTest {
    /**
     * Handed to CreativeCenterInitTest.start; the sound test looks for an event string in it.
     */
    private final List<String> logged = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        CreativeCenterInitTest.beforeTheAppStarts();
    }

    @Before
    public void setUp() throws Exception {
        // a fresh process: no screens left from an earlier test
        com.melberix.creativecenter.utils.CreativeActivityUtils.get().mActivityList.clear();
        // A fresh start for each test, followed by polling until the base material files exist.
        CreativeCenterInitTest.start(RuntimeEnvironment.getApplication(), logged);
        CreativeCenterInitTest.await(CreativeCenterUtils::checkBaseMaterialsFilesExists);
    }

    /** The click guard keeps its last time in a static, while the test clock restarts with each test. */
    @After
    public void clearClickGuard() throws Exception {
        // setLong with a null target works because the field is static; setAccessible lets the
        // test write it whatever its access.
        java.lang.reflect.Field last = cn.melberix.android.sketch.utils.UiUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    static RecyclerView.ViewHolder rowOf(RecyclerView list, int position) {
        // Scrolls the row into range, then runs 50 ms of main-looper time so layout can bind it.
        // The holder is null if the row is still not laid out, and the caller's next call then
        // throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position);
    }

    private MaterialActivity open(Activity host) {
        // Robolectric only records the intent the jump method started for a result. The library is
        // built from it, made visible, and idled so its first posted work has run.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        MaterialActivity screen = Robolectric.buildActivity(MaterialActivity.class, started.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void soundsChosenInTheLibraryGoBackToTheEditor() {
        // A static config flag shared by the whole class; each library test sets it again instead
        // of relying on test order.
        ConfigPageLoad.imageSourcesInput = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialActivity.jumpSoundMaterial(host, 7, host.getFilesDir() + "/work", "", "", "uid-1", "w1", null, false);
        MaterialActivity screen = open(host);
        RecyclerView list = screen.findViewById(R.id.rv_material);
        MaterialActorBean ding = null;
        // The loop keeps the last MaterialActorBean in mDatas, whose name is checked literally
        // below.
        for (Object item : screen.mDatas) {
            if (item instanceof MaterialActorBean) ding = (MaterialActorBean) item;
        }
        assertEquals("叮", ding.getName());
        // The row index is the bean's position in mDatas, which the test expects the adapter
        // positions to follow.
        RecyclerView.ViewHolder row = rowOf(list, screen.mDatas.indexOf(ding));
        row.itemView.findViewById(R.id.cl_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A single pick shows as the counter text 1.
        assertEquals("1", ((android.widget.TextView) screen.findViewById(R.id.tv_num)).getText().toString());

        // tv_add ends the pick with RESULT_OK and the chosen beans as a serializable list under
        // actorBeans.
        screen.findViewById(R.id.tv_add).performClick();
        ShadowActivity result = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        List<MaterialActorBean> chosen = (List<MaterialActorBean>) result.getResultIntent().getSerializableExtra("actorBeans");
        assertEquals(1, chosen.size());
        assertEquals("叮", chosen.get(0).getName());
        // The logged list must contain the add event for sound materials; the string is matched
        // literally.
        assertTrue(logged.toString().contains("声音素材-添加"));
    }

    @Test
    public void aThemeDownloadedFromTheListAddsItsActorsToTheLibrary() throws Exception {
        ConfigPageLoad.imageSourcesInput = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialActivity.jumpActorMaterial(host, "", 1, "uid-2", "w2", null, null, false);
        MaterialActivity screen = open(host);
        RecyclerView library = screen.findViewById(R.id.rv_material);
        // Row 0 of the actor library holds the theme entry. Tapping it opens the theme list popup,
        // which is filled asynchronously.
        rowOf(library, 0).itemView.findViewById(R.id.theme_layout).performClick();
        // The popup's list view and its data arrive later; the test expects exactly two themes.
        CreativeCenterInitTest.await(() -> screen.themeListPop.recyclerView != null && screen.themeListPop.datas.size() == 2);
        RecyclerView themes = screen.themeListPop.recyclerView;
        assertEquals(2, screen.themeListPop.datas.size());
        ThemeMaterialListItem first = screen.themeListPop.datas.get(0);
        rowOf(themes, 0).itemView.findViewById(R.id.tv_theme_marterial_download).performClick();
        // Status 1 right after the tap, while the download carries on in the background.
        assertEquals(1, first.getStatus());
        // The theme unpacks into a directory named by its id under baseThemePath; for id 5 that is
        // baseThemePath + "5".
        File unpacked = new File(CreativeCenterUtils.getInstance().baseThemePath + first.getId());
        CreativeCenterInitTest.await(unpacked::exists);
        // Unpacking and listing the theme's actors are awaited separately, and the list is read
        // only once it is non-empty.
        CreativeCenterInitTest.await(() -> !CreativeThemeMaterialUtils.getInstance().generalThemeActorStyle().isEmpty());

        // the theme's actors are in the list that the library shows under "theme"
        int actors = 0;
        for (MaterialActorSubListBean group : CreativeThemeMaterialUtils.getInstance().generalThemeActorStyle()) {
            for (MaterialActorBean actor : group.getItems()) {
                // each picture is where the editor looks for it
                assertTrue(new File(CreativeBaseMaterialUtils.getInstance().getMaterialPath((String) actor.getUrl().get(0))).isFile());
                actors++;
            }
        }
        // Every actor of every group counts, and the total must equal the theme's actor_count.
        assertEquals(first.getActor_count(), actors);
        // loaclThemeIds holds the ids as strings, hence the "" + concatenation.
        assertTrue(CreativeThemeMaterialUtils.getInstance().loaclThemeIds.contains("" + first.getId()));
    }

    @Test
    public void aThemesDetailListsItsMaterialsAndDownloadsTheTheme() throws Exception {
        ConfigPageLoad.imageSourcesInput = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialActivity.jumpActorMaterial(host, "", 1, "uid-6", "w6", null, null, false);
        MaterialActivity screen = open(host);
        rowOf(screen.findViewById(R.id.rv_material), 0).itemView.findViewById(R.id.theme_layout).performClick();
        CreativeCenterInitTest.await(() -> screen.themeListPop.recyclerView != null && screen.themeListPop.datas.size() == 2);
        ThemeMaterialListItem second = screen.themeListPop.datas.get(1);
        // opened while offline: the detail offers a retry
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) screen.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, code that checks the connectivity manager sees the device as
        // offline. online keeps the earlier value so it can be restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The preview image of row 1 opens the detail for the second theme.
        rowOf(screen.themeListPop.recyclerView, 1).itemView.findViewById(R.id.iv_theme_marterial_preview).performClick();
        com.melberix.creativecenter.pop.ThemeDetailPop detail = screen.themeListPop.themeDetailPop;
        CreativeCenterInitTest.await(() -> detail.clError != null && detail.clError.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.clError.getVisibility());
        // With the fetch failed, no item is bound to the detail.
        assertEquals(null, detail.themeMaterialListItem);
        shadowOf(cm).setActiveNetworkInfo(online);
        // A retry once the network is back fetches the detail again.
        detail.tvRetry.performClick();

        // the detail: name, description and each actor and background of the theme
        CreativeCenterInitTest.await(() -> detail.themeMaterialListItem != null);
        assertEquals(second.getPackage_name(), detail.tvName.getText().toString());
        assertEquals(second.getPackage_description(), detail.tvDes.getText().toString());
        // datas holds one entry per actor and per background, so a theme with 3 actors and a
        // scene_count of 2 lists 5.
        assertEquals(second.getActor_count() + second.getScene_count(), detail.datas.size());
        assertEquals(View.GONE, detail.clError.getVisibility());
        assertEquals(0, detail.themeMaterialListItem.getStatus());

        // download from the detail: the theme is unpacked where the library looks for it
        detail.downLoadThemeButton.performClick();
        assertEquals(1, detail.themeMaterialListItem.getStatus());
        File unpacked = new File(CreativeCenterUtils.getInstance().baseThemePath + second.getId());
        // The status goes 0 before the download, 1 on the tap, and 2 once it is done; the
        // directory is checked only after 2.
        CreativeCenterInitTest.await(() -> detail.themeMaterialListItem.getStatus() == 2);
        assertEquals(2, detail.themeMaterialListItem.getStatus());
        assertTrue(unpacked.isDirectory());
    }

    @Test
    public void theRecordEntryOfTheSoundLibraryOpensTheRecorder() {
        // Registers free space on the data partition before the library opens, and the microphone
        // permission is granted, so the recorder entry is checked with both present.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 25600, 25600, 25600);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialActivity.jumpSoundMaterial(host, 7, host.getFilesDir() + "/work", "", "录音1", "uid-7", "w7", null, false);
        MaterialActivity screen = open(host);
        android.widget.TextView word = screen.findViewById(R.id.tv_record);
        // The label text is compared literally; the clickable view is the label's parent, not the
        // label.
        assertEquals("录音", word.getText().toString());
        ((View) word.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The recorder is started for a result by the library, not by the host.
        assertEquals(com.melberix.creativecenter.activity.RecordSoundActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * A minimal client for the collected-materials service. GET reads the list, and any other
     * method posts a JSON body to the add endpoint. The response body comes back as UTF-8 text.
     * HttpURLConnection throws from getInputStream on error statuses, so a failed request ends the
     * test, or counts as not yet inside the await below.
     */
    private static String http(String method, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://api.material.example/nemo/collect-material/"
                + ("GET".equals(method) ? "list" : "add")).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    @Test
    public void collectedPicturesDeletedTogetherAreAllGone() throws Exception {
        // Two picture entries of type 1 are added so that the list has at least two to delete.
        http("POST", "{\"items\":[{\"type\":1,\"resource_name\":\"a\",\"resource_url\":[\"https://cdn.upload.example/a.png\"]}]}");
        http("POST", "{\"items\":[{\"type\":1,\"resource_name\":\"b\",\"resource_url\":[\"https://cdn.upload.example/b.png\"]}]}");
        org.json.JSONArray before = new org.json.JSONArray(http("GET", null));
        List<Long> ids = new ArrayList<>();
        // The first two entries of the list as it now stands give the ids to delete.
        for (int i = 0; i < 2; i++) ids.add(before.getJSONObject(i).getLong("id"));

        // Deletion completes asynchronously, so the list is polled until it is two entries
        // shorter.
        com.melberix.creativecenter.utils.bcm.DownloadCollectionImageManager.INSTANCE.deleteImages(ids);
        CreativeCenterInitTest.await(() -> {
            try {
                return new org.json.JSONArray(http("GET", null)).length() == before.length() - 2;
            } catch (Exception e) {
                return false;
            }
        });
        org.json.JSONArray after = new org.json.JSONArray(http("GET", null));
        assertEquals(before.length() - 2, after.length());
        // None of the deleted ids may remain, whatever the order of the remaining entries.
        for (int i = 0; i < after.length(); i++) assertTrue(!ids.contains(after.getJSONObject(i).getLong("id")));
    }

    @Test
    public void anAudioFileSharedWithTheAppIsImportedIntoTheOpenSoundLibrary() throws Exception {
        ConfigPageLoad.imageSourcesInput = true;
        // 1 GB free on the data partition
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 262144, 262144, 262144);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String work = host.getFilesDir() + "/work";
        MaterialActivity.jumpSoundMaterial(host, 7, work, "", "", "uid-4", "w4", null, false);
        MaterialActivity library = open(host);

        File song = new File(host.getCacheDir(), "song.mp3");
        // Ten bytes that start with the ID3 tag marker MP3 files commonly carry.
        java.nio.file.Files.write(song.toPath(), new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
        // setPackage limits resolution to this app, so the query below shows which of its
        // activities takes audio/mpeg views.
        Intent share = new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(song), "audio/mpeg")
                .setPackage(host.getPackageName());
        // the manifest takes shared audio
        assertEquals(com.melberix.creativecenter.activity.ImportAudioActivity.class.getName(),
                host.getPackageManager().queryIntentActivities(share, 0).get(0).activityInfo.name);
        // The import screen is built directly with the share intent. The sound library opened
        // above is expected to receive the imported sound as its own result.
        Robolectric.buildActivity(com.melberix.creativecenter.activity.ImportAudioActivity.class, share).setup();
        // The result lands on the library, not on the import screen, and it arrives
        // asynchronously.
        CreativeCenterInitTest.await(() -> shadowOf(library).getResultIntent() != null);

        ShadowActivity result = shadowOf(library);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The sound keeps the file's base name and extension, split at the dot: song.mp3 gives
        // song and mp3.
        MaterialActorBean imported = ((List<MaterialActorBean>) result.getResultIntent().getSerializableExtra("actorBeans")).get(0);
        assertEquals("song", imported.getName());
        assertEquals("mp3", imported.getExt());
        // the file is copied under the work's records, named by the new sound's id
        assertTrue(new File(work + "/record/" + imported.getPath() + ".mp3").isFile());
    }

    @Test
    public void sharedAudioOutsideTheCreativeCentreIsOnlyToldWhereToGo() throws Exception {
        // setUp cleared the activity list and no library is opened here, so the import has no open
        // sound library to go to.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File song = new File(host.getCacheDir(), "song.mp3");
        java.nio.file.Files.write(song.toPath(), new byte[]{1, 2, 3});
        Intent share = new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(song), "audio/mpeg");
        com.melberix.creativecenter.activity.ImportAudioActivity screen =
                Robolectric.buildActivity(com.melberix.creativecenter.activity.ImportAudioActivity.class, share).setup().get();
        // The screen finishes at once and shows a custom toast whose text view has id toast and
        // holds the string resource checked below.
        assertTrue(screen.isFinishing());
        android.widget.TextView told = org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.toast);
        assertEquals(host.getString(R.string.creative_nemo_ide_imort_mot_in_ide), told.getText().toString());
    }

    /** The device's media store, holding the album's pictures. */
    public static class Album extends android.content.ContentProvider {
        /**
         * Returned for every query whatever its uri, projection or selection; each test sets it
         * before registering the provider.
         */
        static android.database.Cursor rows;

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) { return rows; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes a 40 by 30 PNG of one flat colour into dir and returns its absolute path, giving
     * distinct real image files for the album and the preview.
     */
    private static String picture(File dir, String name, int color) throws Exception {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(dir, name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /**
     * Builds the preview with the picture paths as imgs, chosen as chooseImg and the work folder
     * as select_path. One second of looper time lets its loading and animations settle.
     */
    private static com.melberix.creativecenter.activity.UploadImgPreviewActivity preview(Activity host, String chosen, String... pictures) {
        Intent intent = new Intent(host, com.melberix.creativecenter.activity.UploadImgPreviewActivity.class)
                .putExtra("imgs", new ArrayList<>(java.util.Arrays.asList(pictures)))
                .putExtra("chooseImg", chosen)
                .putExtra("select_path", host.getFilesDir() + "/work/");
        com.melberix.creativecenter.activity.UploadImgPreviewActivity screen =
                Robolectric.buildActivity(com.melberix.creativecenter.activity.UploadImgPreviewActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    @Test
    public void thePictureUnpickedInThePreviewIsTheOneThatLeavesTheList() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String red = picture(host.getCacheDir(), "red.png", android.graphics.Color.RED);
        String blue = picture(host.getCacheDir(), "blue.png", android.graphics.Color.BLUE);

        // the only picture unpicked: the list is empty and its mark is off
        com.melberix.creativecenter.activity.UploadImgPreviewActivity alone = preview(host, red, red);
        // fl_pick toggles the mark on the picture in view.
        alone.findViewById(R.id.fl_pick).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(alone.imgs.isEmpty());
        assertEquals(View.GONE, alone.ivPick.getVisibility());

        // red unpicked, and blue's thumbnail tapped while red fades out of the list
        com.melberix.creativecenter.activity.UploadImgPreviewActivity both = preview(host, red, red, blue);
        // The tap on thumbnail 1 comes before any idling, so it lands while red's removal is still
        // animating; only the idle afterwards lets both finish.
        both.findViewById(R.id.fl_pick).performClick();
        both.flList.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Exactly blue must remain: the unpicked red leaves, not the thumbnail tapped during the
        // fade.
        assertEquals(java.util.Collections.singletonList(blue), both.imgs);
    }

    @Test
    public void picturesPickedFromTheAlbumAreSavedAsActorsOfTheWork() throws Exception {
        ConfigPageLoad.imageSourcesInput = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File camera = new File(host.getCacheDir(), "DCIM/Camera");
        camera.mkdirs();
        String red = picture(camera, "red.png", android.graphics.Color.RED);
        String blue = picture(camera, "blue.png", android.graphics.Color.BLUE);
        // The rows give red a date_added of 2 and blue a date_added of 1.
        android.database.MatrixCursor album = new android.database.MatrixCursor(new String[]{"_data", "_display_name", "date_added", "_size"});
        album.addRow(new Object[]{red, "red.png", 2L, new File(red).length()});
        album.addRow(new Object[]{blue, "blue.png", 1L, new File(blue).length()});
        Album.rows = album;
        // Registered under the authority media, which MediaStore content uris use, so media
        // queries reach Album.
        Robolectric.setupContentProvider(Album.class, "media");
        // Granted so that the picker can query without asking the user.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);

        MaterialActivity.jumpActorMaterial(host, "小猫", 1, "uid-5", "w5", null, null, false);
        MaterialActivity library = open(host);
        library.startBlackActivity(true);
        ShadowActivity.IntentForResult toAlbum = shadowOf(library).getNextStartedActivityForResult();
        // startBlackActivity(true) must have started the album picker for a result with this
        // request code.
        assertEquals(20001, toAlbum.requestCode);
        com.melberix.creativecenter.activity.MultiImageSelectorActivityV2 picker =
                Robolectric.buildActivity(com.melberix.creativecenter.activity.MultiImageSelectorActivityV2.class, toAlbum.intent).setup().visible().get();
        android.widget.GridView grid = picker.findViewById(R.id.grid);
        // Both adapter items and both child views must exist before the marks are tapped.
        CreativeCenterInitTest.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.fl_mark).performClick();
        grid.getChildAt(1).findViewById(R.id.fl_mark).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.commit).performClick();

        // both pictures go to the preview, which saves them for the work and tells the library
        Intent toPreview = shadowOf(picker).getNextStartedActivity();
        // Red then blue: the cursor's row order, which is also newest first by date_added.
        assertEquals(java.util.Arrays.asList(red, blue), toPreview.getStringArrayListExtra("imgs"));
        com.melberix.creativecenter.activity.UploadImgPreviewActivity preview =
                Robolectric.buildActivity(com.melberix.creativecenter.activity.UploadImgPreviewActivity.class, toPreview).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        preview.findViewById(R.id.commit).performClick();
        // Two seconds of looper time let the preview's saving finish before the library's result
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ShadowActivity result = shadowOf(library);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        List<MaterialActorBean> actors = (List<MaterialActorBean>) result.getResultIntent().getSerializableExtra("actorBeans");
        assertEquals(2, actors.size());
        for (MaterialActorBean actor : actors) {
            // Each actor takes the name the library was opened with, not the file's name.
            assertEquals("小猫", actor.getName());
            // The saved files live under basePath plus the actor's path.
            assertTrue(new File(CreativeCenterUtils.getInstance().basePath + actor.getPath()).isFile());
        }
    }

    @Test
    public void aLocalSongChosenFromTheDeviceIsCopiedIntoTheWork() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File song = new File(host.getCacheDir(), "7.mp3");
        java.nio.file.Files.write(song.toPath(), new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0, 0, 9});
        // Reads of the item with id 7 under MediaStore's external audio uri open the local song;
        // the supplier opens a new stream on each call.
        shadowOf(host.getContentResolver()).registerInputStreamSupplier(
                android.content.ContentUris.withAppendedId(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 7),
                () -> { try { return new java.io.FileInputStream(song); } catch (java.io.IOException e) { throw new RuntimeException(e); } });
        // Four rows: an mp3 with content, an aac, an mp3 of size 0, and a wav. The test expects
        // two of them to be offered.
        android.database.MatrixCursor audio = new android.database.MatrixCursor(new String[]{"_display_name", "date_added", "_id", "_size", "mime_type"});
        audio.addRow(new Object[]{"Spring.mp3", 4L, 7L, song.length(), "audio/mpeg"});
        audio.addRow(new Object[]{"Voice.aac", 3L, 8L, 100L, "audio/aac"});
        audio.addRow(new Object[]{"Empty.mp3", 2L, 9L, 0L, "audio/mpeg"});
        audio.addRow(new Object[]{"Talk.wav", 1L, 10L, 100L, "audio/wav"});
        Album.rows = audio;
        Robolectric.setupContentProvider(Album.class, "media");

        String work = host.getFilesDir() + "/work";
        com.melberix.creativecenter.activity.UploadAudioActivity.goUploadSound(host, work);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // goUploadSound must have started the upload screen from the host for a result with this
        // request code.
        assertEquals(6552, started.requestCode);
        com.melberix.creativecenter.activity.UploadAudioActivity screen =
                Robolectric.buildActivity(com.melberix.creativecenter.activity.UploadAudioActivity.class, started.intent).setup().visible().get();
        RecyclerView songs = screen.findViewById(R.id.rv_audio);
        // only mp3 and aac with content are offered
        CreativeCenterInitTest.await(() -> songs.getAdapter().getItemCount() == 2);
        assertEquals(2, songs.getAdapter().getItemCount());
        // Row 0 is expected to be Spring.mp3, the only row whose stream is registered.
        rowOf(songs, 0).itemView.performClick();
        CreativeCenterInitTest.await(() -> shadowOf(screen).getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The chosen sound comes back under record_data, not under actorBeans as in the library.
        MaterialActorBean chosen = (MaterialActorBean) shadowOf(screen).getResultIntent().getSerializableExtra("record_data");
        assertEquals("Spring", chosen.getName());
        assertEquals("mp3", chosen.getExt());
        File copy = new File(work + "/record/" + chosen.getPath() + ".mp3");
        assertTrue(copy.isFile());
        // Equal lengths show the whole stream was copied, 10 bytes here.
        assertEquals(song.length(), copy.length());
    }
}
