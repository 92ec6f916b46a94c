/*
 * Extracts still images for every entry of the shared timeList on background threads, then, on the
 * main thread, restores the capture controls and either submits the task by monitorType or appends
 * a new child to the current album. The list is split into one, four or eight slices by its size.
 * Each worker thread calls saveImage over its slice with the same listKeep and
 * MediaMetadataRetriever, and a CountDownLatch sized to the thread count makes the caller wait for
 * all of them. Shared state comes from the KanCameraActivity companion: timeList, albumsList,
 * positionRecode, nowModel and open. The UI work is posted only after the latch releases, so it
 * sees every saved image.
 */
package com.velrovo.smjc.ui.monitor.activity

import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.model.monitor.KeepModel
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.monitor.activity.CameraData.CameraData
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity.Companion.albumsList
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity.Companion.nowModel
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity.Companion.open
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity.Companion.positionRecode
import com.velrovo.smjc.ui.monitor.activity.KanCameraActivity.Companion.timeList
import com.velrovo.smjc.util.LogUtils
import java.io.InterruptedIOException
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * The eight ObjectRef holders are filled here with slices of timeList before any thread starts,
 * and each worker reads its holder's element when it runs. The first branch uses none of them, the
 * second uses hread1 to hread4, and the third uses all eight. file_path is passed unchanged to
 * issue, setTaskHand or setTaskAdvert. When timeList is empty no branch matches, so no image is
 * saved and the overlay and capture button are left as they were.
 */
fun KanCameraActivity.saveCapturedImages(listKeep:MutableList<KeepModel>,mediaMetadataRetriever:MediaMetadataRetriever,file_path:String, hread1:Ref.ObjectRef<List<String>>, hread2:Ref.ObjectRef<List<String>>, hread3:Ref.ObjectRef<List<String>>, hread4:Ref.ObjectRef<List<String>>, hread5:Ref.ObjectRef<List<String>>, hread6:Ref.ObjectRef<List<String>>, hread7:Ref.ObjectRef<List<String>>, hread8:Ref.ObjectRef<List<String>>){
    //采集图片到相册
    if (timeList.size > 0 && timeList.size < 4) {
        val latch = CountDownLatch(1)//启动线程数量
        // One worker walks every index of timeList; saveImage receives the list and the index
        // rather than the element, and every worker in this function shares listKeep and
        // mediaMetadataRetriever.
        Thread {
            for (i in 0 until timeList.size) {
                saveImage(listKeep,mediaMetadataRetriever,timeList, i)
            }
            latch.countDown()//执行完毕-1
        }.start()
        try {
            // await blocks the calling thread until every worker has reached countDown, which each
            // worker does only after finishing its whole loop.
            latch.await() //等待所有子线程执行完毕,再执行
            // View changes are posted through a Handler on the main Looper so they run on the main
            // thread, after all images exist.
            Handler(Looper.getMainLooper()).post {
                LogUtils.d("子图完成$albumsList")
                // Hides the zhedang overlay and makes it non-clickable so touches reach the views
                // beneath it again.
                findViewById<LinearLayout>(R.id.zhedang).visibility = View.GONE
                findViewById<LinearLayout>(R.id.zhedang).isClickable=false
                //采图后恢复截屏按钮
                findViewById<ImageView>(R.id.iv_capture_main).isEnabled = true
                var items: MutableList<TaskUploadPhotoListModel> = mutableListOf()
                // Here the task is also submitted when the current album has no children; the
                // four- and eight-thread branches check only whether albumsList is empty. The ||
                // short-circuits, so albumsList[positionRecode] is read only when the list is
                // non-empty, and positionRecode must then be a valid index.
                if (albumsList.size == 0 || albumsList[positionRecode].children.size == 0) {
                    // Types 2 and 8 both call setTaskHand with type 2, type 1 calls issue, type 4
                    // adjusts the layout before setTaskAdvert, and any other value is passed to
                    // setTaskHand as it is.
                    when (monitorType) {
                        1 -> {
                            issue(companyInfoValue, packageInfoValue, file_path)
                        }
                        2 -> {
                            setTaskHand(task_id, user_id, 2, file_path)
                        }
                        4 -> {
                            // tv_record_time is shown only when nowModel is 4; nestSV is hidden
                            // only when nowModel is 4 and open is true, and shown in every other
                            // case.
                            if (nowModel == 4){
                                findViewById<(TextView)>(R.id.tv_record_time).visibility = View.VISIBLE
                                if (open){
                                    findViewById<(LinearLayout)>(R.id.nestSV).visibility = View.GONE
                                }else{
                                    findViewById<(LinearLayout)>(R.id.nestSV).visibility = View.VISIBLE
                                }
                            }else{
                                findViewById<(LinearLayout)>(R.id.nestSV).visibility = View.VISIBLE
                            }
                            setTaskAdvert(task_id, monitorType, file_path)
                        }
                        8 -> {
                            setTaskHand(task_id, user_id, 2, file_path)
                        }
                        else -> {
                            setTaskHand(task_id, user_id, monitorType, file_path)
                        }
                    }
                } else {
                    // 把新生成的子图追加到当前相册的子列表中
                    items = albumsList.toMutableList()
                    // The children are read from the entry at positionRecode, and the combined
                    // list is then assigned back to that same entry.
                    val children = albumsList[positionRecode].children.toMutableList()
                    // The appended child is built by CameraData.copyFirstChild from the same album
                    // entry, so the children list grows by one on each completed capture; for
                    // example, two children become three.
                    children.add(
                        CameraData.copyFirstChild(
                            albumsList,
                            positionRecode
                        )
                    )
                    // toMutableList copied only the outer list, so items[positionRecode] is the
                    // same object as in albumsList, and this assignment changes the entry both
                    // lists share.
                    items[positionRecode].children = children
                    // albumsList is replaced by the new outer list before albumAdapter rebinds the
                    // view with it.
                    albumsList = items
                    albumAdapter(items)
                }
            }
        } catch (e: InterruptedIOException) {
            e.printStackTrace();
        }

    } else if (timeList.size > 3 && timeList.size < 9) {
        // Four workers: with integer division the first three slices get size/4 entries each and
        // the fourth takes the rest; for example, size 7 gives slices of 1, 1, 1 and 4.
        val latch = CountDownLatch(4)//启动线程数量
        // subList returns views backed by timeList, not copies, so timeList must not be
        // structurally changed while the workers run.
        hread1.element = timeList.subList(0, timeList.size / 4)
        hread2.element = timeList.subList(timeList.size / 4, timeList.size / 4 * 2)
        hread3.element = timeList.subList(timeList.size / 4 * 2, timeList.size / 4 * 3)
        hread4.element = timeList.subList(timeList.size / 4 * 3, timeList.size)
        // Each worker reads hread.element when it runs, so the holders must be assigned before
        // start, as they are above.
        Thread {
            for (i in 0 until hread1.element.size) {
                saveImage(listKeep,mediaMetadataRetriever,hread1.element, i)
            }
            latch.countDown()//执行完毕-1
        }.start()
        Thread {
            for (i in 0 until hread2.element.size) {
                saveImage(listKeep,mediaMetadataRetriever,hread2.element, i)
            }
            latch.countDown()//执行完毕-1
        }.start()
        Thread {
            for (i in 0 until hread3.element.size) {
                saveImage(listKeep,mediaMetadataRetriever,hread3.element, i)
            }
            latch.countDown()//执行完毕-1
        }.start()
        Thread {
            for (i in 0 until hread4.element.size) {
                saveImage(listKeep,mediaMetadataRetriever,hread4.element, i)
            }
            latch.countDown()//执行完毕-1
        }.start()
        try {
            // Waits for all four workers, each counting down once, before posting the UI work.
            latch.await() //等待所有子线程执行完毕,再执行
            Handler(Looper.getMainLooper()).post {
                findViewById<LinearLayout>(R.id.zhedang).visibility = View.GONE
                findViewById<LinearLayout>(R.id.zhedang).isClickable=false
                //采图后恢复截屏按钮
                findViewById<ImageView>(R.id.iv_capture_main).isEnabled = true
                var items: MutableList<TaskUploadPhotoListModel> = mutableListOf()

                // Only an empty albumsList leads to submission; a non-empty list gets a child
                // appended even when the current album has no children yet.
                if (albumsList.size == 0) {
                    when (monitorType) {
                        1 -> {
                            issue(companyInfoValue, packageInfoValue, file_path)
                        }
                        2 -> {
                            setTaskHand(task_id, user_id, 2, file_path)
                        }
                        4 -> {
                            if (nowModel == 4){
                                findViewById<(TextView)>(R.id.tv_record_time).visibility = View.VISIBLE
                                if (open){
                                    findViewById<(LinearLayout)>(R.id.nestSV).visibility = View.GONE
                                }else{
                                    findViewById<(LinearLayout)>(R.id.nestSV).visibility = View.VISIBLE
                                }
                            }else{
                                findViewById<(LinearLayout)>(R.id.nestSV).visibility = View.VISIBLE
                            }
                            setTaskAdvert(task_id, monitorType, file_path)
                        }
                        8 -> {
                            setTaskHand(task_id, user_id, 2, file_path)
                        }
                        else -> {
                            setTaskHand(task_id, user_id, monitorType, file_path)
                        }
                    }
                } else {
                    // 把新生成的子图追加到当前相册的子列表中
                    items = albumsList.toMutableList()
                    // albumsList[positionRecode] must exist here, because positionRecode is not
                    // range-checked in this function.
                    val children = albumsList[positionRecode].children.toMutableList()
                    children.add(
                        CameraData.copyFirstChild(
                            albumsList,
                            positionRecode
                        )
                    )
                    items[positionRecode].children = children
                    albumsList = items
                    albumAdapter(items)
                }
            }
        } catch (e: InterruptedIOException) {
            e.printStackTrace();
        }
    } else if (timeList.size > 8) {
        // Eight workers for more than 8 entries, and the count equals the eight threads started
        // below, so await returns only after all of them finish.
        val latch = CountDownLatch(8)//启动线程数量
        // Seven slices get size/8 entries and the last takes the rest; for example, size 10 gives
        // seven slices of 1 and one of 3, and size 20 gives seven of 2 and one of 6.
        hread1.element = timeList.subList(0, timeList.size / 8)
        hread2.element = timeList.subList(timeList.size / 8, timeList.size / 8 * 2)
        hread3.element = timeList.subList(timeList.size / 8 * 2, timeList.size / 8 * 3)
        hread4.element = timeList.subList(timeList.size / 8 * 3, timeList.size / 8 * 4)
        hread5.element = timeList.subList(timeList.size / 8 * 4, timeList.size / 8 * 5)
        hread6.element = timeList.subList(timeList.size / 8 * 5, timeList.size / 8 * 6)
        hread7.element = timeList.subList(timeList.size / 8 * 6, timeList.size / 8 * 7)
        hread8.element = timeList.subList(timeList.size / 8 * 7, timeList.size)
        Thread {
            for (i in 0 until hread1.element.size) {
                saveImage(listKeep,mediaMetadataRetriever,hread1.element, i)
            }
            latch.countDown()//执行完毕-1
        }.start()
        Thread {
            for (i in 0 until hread2.element.size) {
                saveImage(listKeep,mediaMetadataRetriever,hread2.element, i)
            }
            latch.countDown()//执行完毕-1
        }.start()
        Thread {
            for (i in 0 until hread3.element.size) {
                saveImage(listKeep,mediaMetadataRetriever,hread3.element, i)
            }
            latch.countDown()//执行完毕-1
        }.start()
        Thread {
            for (i in 0 until hread4.element.size) {
                saveImage(listKeep,mediaMetadataRetriever,hread4.element, i)
            }
            latch.countDown()//执行完毕-1
        }.start()

        Thread {
            for (i in 0 until hread5.element.size) {
                saveImage(listKeep,mediaMetadataRetriever,hread5.element, i)
            }
            latch.countDown()//执行完毕-1
        }.start()
        Thread {
            for (i in 0 until hread6.element.size) {
                saveImage(listKeep,mediaMetadataRetriever,hread6.element, i)
            }
            latch.countDown()//执行完毕-1
        }.start()
        Thread {
            for (i in 0 until hread7.element.size) {
                saveImage(listKeep,mediaMetadataRetriever,hread7.element, i)
            }
            latch.countDown()//执行完毕-1
        }.start()
        Thread {
            for (i in 0 until hread8.element.size) {
                saveImage(listKeep,mediaMetadataRetriever,hread8.element, i)
            }
            latch.countDown()//执行完毕-1
        }.start()
        try {
            // Same wait and main-thread follow-up as in the smaller branches.
            latch.await() //等待所有子线程执行完毕,再执行
            Handler(Looper.getMainLooper()).post {
                findViewById<LinearLayout>(R.id.zhedang).visibility = View.GONE
                findViewById<LinearLayout>(R.id.zhedang).isClickable=false
                //采图后恢复截屏按钮
                findViewById<ImageView>(R.id.iv_capture_main).isEnabled = true
                var items: MutableList<TaskUploadPhotoListModel> = mutableListOf()

                // As in the four-thread branch, only an empty albumsList leads to submission.
                if (albumsList.size == 0) {
                    when (monitorType) {
                        1 -> {
                            issue(companyInfoValue, packageInfoValue, file_path)
                        }
                        2 -> {
                            setTaskHand(task_id, user_id, 2, file_path)
                        }
                        4 -> {
                            if (nowModel == 4){
                                findViewById<(TextView)>(R.id.tv_record_time).visibility = View.VISIBLE
                                if (open){
                                    findViewById<(LinearLayout)>(R.id.nestSV).visibility = View.GONE
                                }else{
                                    findViewById<(LinearLayout)>(R.id.nestSV).visibility = View.VISIBLE
                                }
                            }else{
                                 findViewById<(LinearLayout)>(R.id.nestSV).visibility = View.VISIBLE
                            }
                            setTaskAdvert(task_id, monitorType, file_path)
                        }
                        8 -> {
                            setTaskHand(task_id, user_id, 2, file_path)
                        }
                        else -> {
                            setTaskHand(task_id, user_id, monitorType, file_path)
                        }
                    }
                } else {
                    // 把新生成的子图追加到当前相册的子列表中
                    items = albumsList.toMutableList()
                    val children = albumsList[positionRecode].children.toMutableList()
                    children.add(
                        CameraData.copyFirstChild(
                            albumsList,
                            positionRecode
                        )
                    )
                    // Writes through the entry shared by items and albumsList, as in the branches
                    // above.
                    items[positionRecode].children = children
                    albumsList = items
                    albumAdapter(items)
                }
            }
        } catch (e: InterruptedIOException) {
            e.printStackTrace();
        }
    }
}
