/*
 * Runs on the secondary loader and, on each call, takes at most one queued TileTask, then gives
 * each overlay an onLoad pass. Both steps touch lists shared with other threads, so reads happen
 * under pendingLock or overlaysLock and the slower work runs outside them.
 */
package com.tencent.mapapi.map;

/**
 * 处理待执行任务并加载各图层
 *
 */
final class TileRefreshTask implements TileLoader.TileLoadCallback {
    
    final TileLayerController owner;
    
    TileRefreshTask(TileLayerController tileLayerController) {
        owner = tileLayerController;
    }

    @Override
    public final void processTasks() {
        if (owner.mapView != null 
                && owner.mapView.overlayList != null 
                && owner.mapView.overlayList.overlays != null) {
            if (owner.mapView.overlayList.pendingTasks != null) {
                TileTask task = null;
                synchronized (owner.mapView.overlayList.pendingLock) {
                    if (owner.mapView.overlayList.pendingTasks.size() > 0) {
                        task = owner.mapView.overlayList.pendingTasks.remove(0);
                    }
                }
                // Tasks are handled only while TileStatus.status is not SUCCESS; otherwise the
                // removed task is dropped. A task whose isSuccess() is null or false goes back to
                // the end of the queue and the loader is woken to try again.
                if ((task != null) && (TileStatus.status != TileStatus.TileStatusCode.SUCCESS)) {
                    Boolean taskIsReady = task.isSuccess();
                                        if (!(taskIsReady == null ? false : taskIsReady.booleanValue())) {
                                                synchronized (owner.mapView.overlayList.pendingLock) {
                                                    owner.mapView.overlayList.pendingTasks.add(task);
                                                    owner.secondaryLoader.scheduleLoad();
                                                }
                    } else {
                        task.execute();
                    }
                }
            }
            
            // The count is read under the lock, but onLoad is called outside it. If the list size
            // changes mid-pass, the loop stops and another pass is scheduled instead of using a
            // stale index.
            int overlaysLen = 0;
            synchronized (owner.mapView.overlayList.overlaysLock) {
                overlaysLen = owner.mapView.overlayList.overlays.size();
                if (overlaysLen <= 0) {
                    return;
                }
            }
            
            for (int i=0; i< overlaysLen; i++) {
                Overlay overlay = null;
                synchronized (owner.mapView.overlayList.overlaysLock) {
                    if (owner.mapView.overlayList.overlays.size() != overlaysLen) {
                        owner.secondaryLoader.scheduleLoad();
                        break;
                    } else {
                        overlay = owner.mapView.overlayList.overlays.get(i);
                    }
                }
                if (overlay != null) {
                    overlay.onLoad();
                }
            }
        }
    }
}
