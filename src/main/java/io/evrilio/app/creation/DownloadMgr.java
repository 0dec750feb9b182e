/*
 * Singleton that downloads remote resource Files into fixed folders under external storage, one
 * AsyncTask per File, tracked in downloadTaskArray while running. init must be called once before
 * getInstance. The enqueue methods return 1 when a task starts or a negative code when none is
 * needed, and callers then poll query for a percent string. When a stream completes, handlerFile
 * post-processes it on the worker thread: background music is converted to wav, and singer sound
 * zips and shadow zips are extracted. Each finished task leaves the map and its File is posted on
 * the EventBus default bus.
 */
package io.evrilio.app.creation;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import io.evrilio.app.App;
import io.evrilio.app.R;
import io.evrilio.app.entity.File;
import io.evrilio.app.entity.Singer;
import io.evrilio.app.entity.Song;
import io.evrilio.app.entity.Tune;
import io.evrilio.app.util.ZipUtil;
import io.evrilio.library.Z;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载管理器，调用enqueueTune,enqueueMVEffects,enqueueSinger,enqueueSong方便使用 根据业务需求，应该调用enqueue方法后，接着调用
 * query方法取出百分比，更新进度条
 */
public class DownloadMgr {

  /**
   * 文件已存在，无需下载
   */
  public static int CODE_FILE_EXIST = -1;
  /**
   * 返回的文件正在下载中
   */
  public static int CODE_FILE_DOWNLOADING = -2;

  private static DownloadMgr instance; //单例

  /**
   * Files whose finished download must be converted to wav. A File is added before its task starts
   * so the worker thread can find it. Both caches are synchronized because worker threads remove
   * entries while callers add them.
   */
  List<File> bgmCache = Collections.synchronizedList(new ArrayList<File>());
  List<File> soundCache = Collections.synchronizedList(new ArrayList<File>());

  /**
   * Running tasks keyed by File, so lookups rely on File's equals and hashCode. An entry lives
   * from enqueueFile until onPostExecute.
   */
  public HashMap<File, DownloadTask> downloadTaskArray = new HashMap<File, DownloadTask>();

  /**
   * Creates every download folder plus a .nomedia marker; mkdirs failures are not reported.
   */
  private DownloadMgr() {
    mkdir("/evrilio/bgms");
    mkdir("/evrilio/notes");
    mkdir("/evrilio/sounds");
    mkdir("/evrilio/tmp");
    mkdir("/evrilio/mv");
    mkdir("/evrilio/mv_temp");
    mkdir("/evrilio/effect");
    createNoMediaFile();

  }

  /**
   * Throws on a second call, so only one instance with its caches and task map ever exists.
   */
  public static void init() {
    if(instance != null) {
      throw new IllegalStateException("Initialize method should only be called for one time");
    }

    instance = new DownloadMgr();
  }

  public static DownloadMgr getInstance() {
    if(instance == null) {
      throw new IllegalStateException("You must call init method first");
    }
    return instance;
  }

  private void mkdir(String publicDir) {
    java.io.File dir = new java.io.File(MusicPathUtils.EXTERNAL_STORAGE_PATH + publicDir);
    if(!dir.exists()) {
      dir.mkdirs();
    }
  }

  /**
   * 根据本次制作请求创建下载队列
   * @param tune 曲调
   * @return 大于0说明开始了下载，否则为CODE_FILE_EXIST或CODE_FILE_DOWNLOADING
   */
  public int enqueueTune(Tune tune) {
    // The notes result is ignored; the returned value reflects only the background-music download.
    enqueueTuneNotes(tune.getNotes());
    bgmCache.add(tune.getBgm());
    int bgmEnqueueSize = enqueueTuneBgm(tune.getBgm());
    // With no task started the File leaves bgmCache, since only Files still in the cache get
    // converted when a task finishes.
    if(bgmEnqueueSize <= 0) { //没有新的下载任务则移出缓存
      bgmCache.remove(tune.getBgm());
    }
    return bgmEnqueueSize;
  }
  //下载MV特效
  public int enqueueMVEffects(File effect) {
    return enqueueFile(effect, "/evrilio/effect", ".zip");
  }
  //下载音符文件
  public int enqueueTuneNotes(File notes) {
    return enqueueFile(notes, "/evrilio/notes", ".nn");
  }
  //下载MP3文件
  public int enqueueTuneBgm(File bgm) {
    return enqueueFile(bgm, "/evrilio/bgms", ".mp3");
  }
  //下载歌手音源
  public int enqueueSinger(Singer singer) {
    // Same pattern as bgmCache: the sound zip is extracted after download only while it stays in
    // soundCache.
    soundCache.add(singer.getSound());
    int soundEnqueueSize = enqueueFile(singer.getSound(), "/evrilio/sounds", ".zip");
    if(soundEnqueueSize <= 0) {
      soundCache.remove(singer.getSound());
    }
    return soundEnqueueSize;
  }
  //下载原音频
  public int enqueueSong(Song song) {
    // Song audio goes in no cache, so it is saved as objectId.song with no post-processing.
    int songEnqueueSize = enqueueFile(song.getOriginalAudio(), "/evrilio/mv_temp", ".song");
    return songEnqueueSize;
  }

  /**
   * Checks run in order. No File or no URL gives CODE_FILE_EXIST, a running task gives
   * CODE_FILE_DOWNLOADING, an extracted folder named objectId gives CODE_FILE_EXIST, and a saved
   * file of the expected size also gives CODE_FILE_EXIST. Otherwise a saved file of the wrong size
   * is deleted and a task starts, returning 1. For objectId "abc" in "/evrilio/bgms" with ".mp3",
   * the paths checked are .../evrilio/bgms/abc and .../evrilio/bgms/abc.mp3.
   */
  private int enqueueFile(File file, String directoryPath, String fileType) {
    int downloadTaskSize;

    if(file == null || TextUtils.isEmpty(file.getUrl())) {
      downloadTaskSize = CODE_FILE_EXIST;
    }else if(downloadTaskArray.get(file) != null) {
      downloadTaskSize = CODE_FILE_DOWNLOADING;
    }else {

      String targetName = file.getObjectId() + fileType;
      String dirName = file.getObjectId();
      java.io.File target =
          new java.io.File(MusicPathUtils.EXTERNAL_STORAGE_PATH + directoryPath, targetName);
      java.io.File dir = new java.io.File(MusicPathUtils.EXTERNAL_STORAGE_PATH + directoryPath, dirName);

      //下载前检测
      if(dir.exists()) {   //已解压的目录存在
        downloadTaskSize = CODE_FILE_EXIST;
      }else {
        if(target.exists()) {  //文件已存在且大小一致则无需下载
          if(target.length() == file.getSize()) {
            return CODE_FILE_EXIST;
          }else {
            target.delete();
          }
        }

        //开启异步任务下载
        DownloadTask downloadTask =
            new DownloadTask(App.getInstance(), target.getAbsolutePath(), file);
        // The thread pool executor lets several files download in parallel instead of queuing on
        // the default serial executor.
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        downloadTaskArray.put(file, downloadTask);
        downloadTaskSize = 1;
      }
    }

    return downloadTaskSize;
  }

  /**
   * 查询下载百分比
   * @param targetFile 目标文件
   * @return 下载百分比，未在下载时为null
   */
  public String query(File targetFile) {
    // Null when no task is running for this File, whether it finished or never started.
    DownloadTask downloadTask = downloadTaskArray.get(targetFile);
    return downloadTask == null ? null : downloadTask.getPercent();
  }

  /**
   * 查询是否正在下载
   * @param targetFile 目标文件
   * @return true或者false
   */
  public boolean isDownloading(File targetFile) {

    DownloadTask downloadTask = downloadTaskArray.get(targetFile);
    return downloadTask != null;
  }

  /**
   * 解压歌手音源资源
   * @param soundFile 音源压缩包
   */
  private void unZipSource(File soundFile) {
    // Extraction is skipped when inf.n and voice.n already exist. On an IOException it shows the
    // error toast and deletes both files and the zip.
    String zipSoundPath = MusicPathUtils.getSoundFilePath(soundFile);
    String unzipOutPath = MusicPathUtils.getSoundExtractDir(soundFile);
    String infFilePath = unzipOutPath + "/inf.n";
    String voiceFilePath = unzipOutPath + "/voice.n";
    // 以前解压过
    if(new java.io.File(infFilePath).exists() && new java.io.File(voiceFilePath).exists()) {
      return;
    }
    try {
      ZipUtil.unzip(zipSoundPath, unzipOutPath);
    } catch(IOException e) {
      e.printStackTrace();
      handlerError.sendEmptyMessage(0);
      deleteFileForCrash(new java.io.File(infFilePath));
      deleteFileForCrash(new java.io.File(voiceFilePath));
      deleteFileForCrash(new java.io.File(zipSoundPath));
    }
  }

  /**
   * Created during construction, which App.onCreate triggers on the main thread, so this
   * no-argument Handler is bound to the main looper and worker threads can use it to show the
   * toast.
   */
  Handler handlerError = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      Toast.makeText(App.getInstance(), R.string.download_resource_error, Toast.LENGTH_LONG).show();
    }
  };

  /**
   * wav转换
   *
   * @param bgmFile 下载的音频资源
   */
  private void prepareMP3(File bgmFile) {
    // Hands the downloaded mp3 path and its wav target path to Z.prepareMP3, running on the
    // download worker thread.
    String bgmPath = MusicPathUtils.getBgmFilePath(bgmFile);
    String bgmRawPath = MusicPathUtils.getBgmWavPath(bgmFile);
    Z.getInstance().prepareMP3(bgmPath, bgmRawPath);
  }

  /**
   * Extracts the shadow zip, then writes a .nomedia marker in the target folder and deletes the
   * zip; the last two steps run even after an extraction error.
   */
  private void unZipShadow(File videoFile) {
    String zipVideoPath = MusicPathUtils.getShadowFilePath(videoFile);
    String extraShadowDir = MusicPathUtils.getShadowExtractDir(videoFile);
    try {
      ZipUtil.unzip(zipVideoPath, extraShadowDir);
    } catch(IOException e) {
      e.printStackTrace();
      handlerError.sendEmptyMessage(0);
      deleteFileForCrash(new java.io.File(extraShadowDir));
    }
    createNoMediaFile(extraShadowDir);
    //删除zip文件
    java.io.File zipfile = new java.io.File(zipVideoPath);
    if(zipfile.exists()) {
      zipfile.delete();
    }
  }
    //出错时删除残留文件
  private void deleteFileForCrash(java.io.File file) {
    try {
      if(file.exists()) {
        file.delete();
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 下载完成后按类型处理资源文件：伴奏转wav，音源或shadow压缩包解压
   *
   * @param sourceFile 资源文件
   */
  private void handlerFile(File sourceFile) {
    // Runs on the worker thread after the streams close. The bgm cache is checked first, then the
    // sound cache, then file type code 404, and a File matching none is left as downloaded.
    if(bgmCache.contains(sourceFile)) {
      bgmCache.remove(sourceFile);
      prepareMP3(sourceFile);
    }else if(soundCache.contains(sourceFile)) {
      soundCache.remove(sourceFile);
      unZipSource(sourceFile);
    }else if(sourceFile.getFileType() == 404) { //shadow压缩包
      unZipShadow(sourceFile);
    }
  }

  /**
   * A .nomedia file stops the Android media scanner from indexing the folder; a creation failure
   * is ignored.
   */
  private void createNoMediaFile() {
    java.io.File file = new java.io.File(MusicPathUtils.EXTERNAL_STORAGE_PATH + "/evrilio/.nomedia");
    if(!file.exists()) {
      try {
        file.createNewFile();
      } catch(IOException e) {

      }
    }
  }

  private void createNoMediaFile(String extraShadowDir) {
    java.io.File file = new java.io.File(extraShadowDir + "/.nomedia");
    if(!file.exists()) {
      try {
        file.createNewFile();
      } catch(IOException e) {

      }
    }
  }

  /**
   * Downloads one File's URL to storePath and ignores the execute arguments. A partial wake lock
   * is held from onPreExecute until onPostExecute.
   */
  class DownloadTask extends AsyncTask<String, Integer, String> {
    private Context context;
    private PowerManager.WakeLock mWakeLock;
    private String storePath; //本地存储路径
    private boolean cancel = false;

    private File file;
    private long previousProgressUpdateTime;

    private long currentLength;
    private long fileLength;
    private boolean isPause;   //暂停和恢复标记

    public DownloadTask(Context context, String storePath, File file) {
      this.context = context;
      this.storePath = storePath;
      this.file = file;
    }

    @Override protected void onPreExecute() {
      PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      // A partial wake lock keeps the CPU running while the screen is off, so the download
      // continues.
      mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
      mWakeLock.acquire();
    }

    @Override protected String doInBackground(String... sUrl) {
      InputStream input = null;
      OutputStream output = null;
      HttpURLConnection connection = null;
      try {
        URL url = new URL(file.getUrl());
        connection = (HttpURLConnection) url.openConnection();
        connection.connect();

        // A non-200 status returns the message as the result without writing data or
        // post-processing; onPostExecute still runs and posts the File.
        if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
          return "Server returned HTTP "
              + connection.getResponseCode()
              + " "
              + connection.getResponseMessage();
        }

        // getContentLength gives -1 when the length is unknown, which turns off the progress
        // updates below.
        fileLength = connection.getContentLength();

        java.io.File targetLocation = new java.io.File(storePath);
        if(!targetLocation.getParentFile().exists()) {
          targetLocation.getParentFile().mkdirs();
        }
        if(!targetLocation.exists()) {
          targetLocation.createNewFile();
        }

        //inputStream
        input = connection.getInputStream();
        output = new FileOutputStream(storePath);

        byte mData[] = new byte[4096];
        int total = 0;
        int count;
        long timestamp = System.currentTimeMillis();

        while((count = input.read(mData)) != -1) {
          // 任务被取消
          if(isCancelled()) {
            input.close();
            return null;
          }
          //下载暂停
          while(isPause) {
            Thread.sleep(200);
          }
          total += count;

          // publishing the progress....
          if(fileLength > 0 && System.currentTimeMillis() - timestamp > 500) {
            currentLength = total;
            publishProgress(total); //发布进度
            timestamp = System.currentTimeMillis();
          }
          output.write(mData, 0, count);
        }
      } catch(Exception e) {
        // On any failure the partial file is deleted, the error toast is posted to the main thread
        // and the exception text becomes the result.
        cancel = true;
        java.io.File fileForCrash = new java.io.File(storePath);
        deleteFileForCrash(fileForCrash);
        handlerError.sendEmptyMessage(0);
        return e.toString();
      } finally {
        try {
          if(output != null) output.close();
          if(input != null) input.close();
        } catch(IOException ignored) {
        }

        if(connection != null) connection.disconnect();
      }
      //下载完成后处理文件
      handlerFile(file);
      return null;
    }

    @Override protected void onProgressUpdate(Integer... values) {
      long temp = System.currentTimeMillis();
      if(temp / 1000 != previousProgressUpdateTime / 1000) {
        previousProgressUpdateTime = temp;
      }
      Log.d("####", file.getUrl() + ":" + getPercent());
    }

    @Override protected void onPostExecute(String result) {
      // Runs on the main thread. Releasing the lock and removing the map entry lets the same File
      // be enqueued again, and the File is posted whether the result was success or an error
      // message.
      mWakeLock.release();
      downloadTaskArray.remove(file);

      EventBus.getDefault().post(file);
    }

    /**
     * Formats curprog/total as a percent with one decimal; for example, 1,536,000 of 2,048,000
     * bytes gives 75.0.
     */
    private String getPercent(long curprog, long total) {
      float currentProgress = curprog;
      float totalProgress = total;

      DecimalFormat decimalFormat = new DecimalFormat("0.0");
      float result = currentProgress * 1f * 100f / totalProgress;
      return decimalFormat.format(result);
    }

    public String getPercent() {
      return getPercent(currentLength, fileLength);
    }
  }
}
