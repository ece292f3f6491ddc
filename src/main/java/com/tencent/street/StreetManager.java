/*
 * Process-wide singleton that owns the cached footholds, two texture caches, a cache of tile
 * models and a layer manager for path and marker overlays. enterFoothold or openFoothold reuses a
 * cached foothold or starts a fetch whose callback calls createFoothold; either way event 13 is
 * posted with the foothold and the cube texture cache. When a foothold later posts event 14 with
 * itself, onEvent makes it current, rebuilds the overlays and posts the place name. init must run
 * before the other calls, since it creates the caches and lists and registers for events 11 and
 * 14, and release empties them again.
 */
package com.tencent.street;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.tencent.street.model.GeoPoint2;
import com.tencent.street.model.PlaceInfo;
import com.tencent.street.model.Site;
import com.tencent.street.layer.LayerManager;
import com.tencent.street.layer.MarkerLayer;
import com.tencent.street.layer.PathLayer;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * 街景管理
 * 
 */
public final class StreetManager implements EventBus.EventListener {
    /** 是否同时创建第二层瓦片 */
    private boolean preloadAdjacent;
    /** 各层瓦片模型的尺寸 */
    public final static int[] panelSizes = { 1000, 900 };
    /**
     * Created on the first getInstance call.
     */
    private static StreetManager instance;
    /**
     * Least recently used first: findFoothold moves a hit to the end and trimFootholds removes the
     * front.
     */
    private ArrayList<Foothold> footholds;
    /**
     * Assigned only by event 14 in onEvent and set to null by release; drawing, getHeight and
     * getCurrentInfo read it.
     */
    private Foothold currentFoothold;
    /**
     * Cube textures go to the current foothold's draw and travel with event 13; sphere textures go
     * to the overlay layers in drawSphere.
     */
    private TextureCache cubeTextures;
    private TextureCache sphereTextures;
    private LayerManager gestureHandler;
    /**
     * Tile models keyed by floor times ten plus layer and shared across places; see createTileSet.
     */
    private HashMap<Integer, StreetDataSource> tileCache;
    /** Projection and size strings each cached model was built from, by the same key. */
    private final HashMap<Integer, String> tileSpecs = new HashMap<Integer, String>();
    /**
     * Set in init and needed by getPrefs.
     */
    Context context;

    private StreetManager() {
    }

    public static StreetManager getInstance() {
        if (instance == null) {
            instance = new StreetManager();
        }
        return instance;
    }

    /**
     * Replaces every collection, so footholds and tile models from an earlier run are dropped;
     * registering for 11 and 14 routes those events to onEvent.
     */
    public final void init(Context context) {
        this.context = context;
        gestureHandler = new LayerManager();
        cubeTextures = new TextureCache();
        sphereTextures = new TextureCache();
        tileCache = new HashMap<Integer, StreetDataSource>();
        footholds = new ArrayList<Foothold>();
        // 注册消息
        EventBus.getInstance().register(11, this);
        EventBus.getInstance().register(14, this);

    }

    /**
     * 释放资源
     * 
     */
    public final void release() {
        // Downloads are cancelled first, then the listener is unregistered, the current foothold
        // dropped and all foothold tiles, overlay layers and tile models cleared; the texture
        // caches are kept.
        StreetLoader.getInstance().cancel();
        EventBus.getInstance().unregister(11, this);
        EventBus.getInstance().unregister(14, this);
        currentFoothold = null;
        if (footholds != null) {
            // 清空所有的Foothold
            synchronized (footholds) {
                for (Foothold foothold : footholds) {
                    foothold.clearLayers();
                }
                footholds.clear();
            }
        }
        if (gestureHandler != null) {
            synchronized (gestureHandler) {
                gestureHandler.clear();
            }
        }
        if (tileCache != null) {
            tileCache.clear();
        }
    }

    /**
     * 设置是否同时创建第二层瓦片
     */
    public final void setPreloadAdjacent(boolean preload) {
        this.preloadAdjacent = preload;
    }

    /**
     * 根据地点信息确定投影方式
     */
    public static ModelType projectionOf(PlaceInfo info) {
        // A place with a nonempty city uses the cube projection, any other the sphere; tile
        // models, their cache specs and the thumbnail fetch all follow this choice.
        return !StringUtils.isEmpty(info.city) ? ModelType.CUBE : ModelType.SPHERE;
    }

    /**
     * deleteTextures runs every frame after drawing, even when there is no current foothold.
     */
    final void drawCube(GL10 gl) {
        // 绘制当前立足点
        if (currentFoothold != null) {
            currentFoothold.draw(gl, cubeTextures);
        }
        cubeTextures.deleteTextures(gl);
    }

    /**
     * Needs init first, because gestureHandler is used without a null check.
     */
    final void drawSphere(GL10 gl) {
        gestureHandler.draw(gl, sphereTextures);
        sphereTextures.deleteTextures(gl);
    }

    /**
     * 交给图层处理触摸事件
     */
    final boolean onTouchEvent(MotionEvent e) {
        return gestureHandler != null ? gestureHandler.onTouchEvent(e) : false;
    }

    final boolean onScroll(float delta, float topOffset) {
        return gestureHandler != null ? gestureHandler.hitTest(delta, topOffset) : false;
    }

    /**
     * Removes only the oldest foothold per call and never the last one left; e.g. with three
     * cached, one call leaves two.
     */
    final void trimFootholds() {
        synchronized (footholds) {
            if (footholds.size() > 1) {
                Foothold trim = footholds.remove(0);
                trim.clearLayers();
            }
        }
    }

    /**
     * Both caches are rebuilt against the given GL context.
     */
    public final void freeTextures(GL10 gl) {
        cubeTextures.rebuild(gl);
        sphereTextures.rebuild(gl);
    }

    /**
     * Returns the current place's road heading, or 5 when no foothold is current.
     */
    public final float getHeight() {
        return currentFoothold != null ? currentFoothold.getInfo().getRoadHeading() : 5.0f;
    }

    private void setDisplayMode(int activeLayer) {
        if (currentFoothold != null) {
            currentFoothold.setActiveLayer(activeLayer);
        }
    }

    /**
     * Null until event 14 has set a current foothold; onLocationFound and Foothold.buildMatrix
     * dereference the result, so they need one.
     */
    public final PlaceInfo getCurrentInfo() {
        return currentFoothold != null ? currentFoothold.getInfo() : null;
    }

    /**
     * 进入Foothold
     */
    public final void enterFoothold(String svid) {
        // Null or blank ids are ignored. Otherwise the id is saved and event 11 posted, and a
        // cached foothold is announced at once, while an unknown id is fetched in the background
        // by FootholdFetchTask with a FootholdCallback.
        if (svid != null && svid.trim().length() != 0) {
            StatsReporter.getInstance().report("A_SV_E_S_F");
            saveSvid(svid);
            EventBus.getInstance().post(11);
            Foothold foothold = findFoothold(svid);
            if (foothold != null) {
                notifyFootholdChanged(foothold);
            } else {
                StreetLoader loader = StreetLoader.getInstance();
                FootholdCallback callback = new FootholdCallback(StreetManager.this);
                new FootholdFetchTask(loader, svid, callback).start();
            }
        }
    }

    /**
     * 在当前地点信息方向上定位
     */
    public final void onLocationFound(GeoPoint2 location) {
        // Compares the bearing from the current place centre to the location with the camera
        // heading; e.g. bearing 100 and heading 70 give 30, and if angleDifference leaves that at
        // 30, within 60, an arrow with direction 360 - 30 = 330 is posted and the place is opened,
        // while a larger difference posts event 8.
        double ax = getCurrentInfo().centerX;
        double ay = getCurrentInfo().centerY;
        double bx = location.latitude;
        double by = location.longitude;
        double bearing = GeoUtils.bearing(ax, ay, bx, by);
        double heading = Camera.getInstance().getHeading();
        // 60度范围内
        boolean valid = GeoUtils.angleDifference(bearing - heading) <= 60.0;
        if (!valid) {
            EventBus.getInstance().post(8);
        } else {
            float distance = (float) GeoUtils.distance(bx, by, ax, ay);
            float direction = (float) (360.0 - (bearing - heading));
            float[] arrows = { distance, direction };
            EventBus.getInstance().post(1, arrows);
            // The location's mode picks which layers of the current foothold are visible before
            // the new place opens.
            setDisplayMode(location.mode);
            openFoothold(location.panoramaId);
        }
    }

    /**
     * Tapping a place marker: walks to that place, as an arrow does
     */
    public final void onSiteSelected(Site site) {
        onLocationFound(site);
    }

    /**
     * 查找已经缓存的视图
     * 
     * @param svid 地点ID
     * @return 地点对应的视图
     */
    private Foothold findFoothold(String svid) {
        // Every entry is scanned and the last match kept, then moved to the end to mark it most
        // recently used for trimFootholds.
        synchronized (footholds) {
            Foothold found = null;
            for (Foothold foothold : footholds) {
                if (svid.equals(foothold.getInfo().panoramaId)) {
                    found = foothold;
                }
            }
            // 移到列表末尾
            if (found != null) {
                footholds.remove(found);
                footholds.add(found);
            }
            return found;
        }
    }

    // 空的地点名称
    private static final String CURRENT_PLACE_NAME_EMPTY = "";

    /**
     * Event 13 carries the foothold with the cube texture cache; currentFoothold itself is only
     * set when event 14 arrives.
     */
    void notifyFootholdChanged(Foothold foothold) {
        Object[] params = { foothold, cubeTextures };
        EventBus.getInstance().post(13, params);
    }

    /**
     * Builds a new foothold from the layer 0 model and, when preloadAdjacent is on, a layer 1
     * model, and appends it as most recently used.
     */
    Foothold createFoothold(PlaceInfo info) {
        synchronized (footholds) {
            int floors = info.floorCount;
            ArrayList<StreetDataSource> models = new ArrayList<StreetDataSource>();
            // panelSizes gives the model dimension: 1000 for layer 0 and 900 for layer 1.
            StreetDataSource model = createTileSet(floors, 0, panelSizes[0], info);
            models.add(model);
            if (preloadAdjacent) {
                StreetDataSource miniModel = createTileSet(floors, 1, panelSizes[1], info);
                models.add(miniModel);
            }
            Foothold foothold = new Foothold(info, models);
            footholds.add(foothold);
            return foothold;
        }
    }

    /** 创建瓦片模型,已创建过的从缓存取出 */
    private StreetDataSource createTileSet(int floor, int layer, int dimension, PlaceInfo info) {
        // Example: floor 2, layer 1 gives key 21; this assumes layer < 10. The key holds only
        // floor and layer. A later place with the same floor count reuses the cached model
        // only when its projection and size strings match.
        final int index = floor * 10 + layer;
        final String spec = projectionOf(info) == ModelType.CUBE ? "C|" + info.city + "|" + info.district
                : "S|" + info.title + "|" + info.address;
        StreetDataSource model;
        if (!tileCache.containsKey(index) || !spec.equals(tileSpecs.get(index))) {
            ModelType projection = projectionOf(info);
            // Defaults before layer scaling: cube uses tx 2, ty 12 at level 1, and sphere tx 4, ty
            // 8 at level 2.
            int tx = 0, ty = 0, level = 2;
            String size = null;
            String[] sizes = null;
            switch (projection) {
                case CUBE:
                    String[] cubeSizes = { info.city, info.district };
                    sizes = cubeSizes;
                    ty = 12;
                    tx = 2;
                    level = 1;
                    break;
                case SPHERE:
                    String[] sphereSizes = { info.title, info.address };
                    sizes = sphereSizes;
                    ty = 8;
                    tx = 4;
                    break;
                default:
                    level = 0;
                    tx = 0;
                    ty = 0;
                    sizes = null;
                    break;
            }
            // Layer 0 triples level and takes the first size string, layer 1 doubles it and takes
            // the second; e.g. cube layer 0 gives level 3 and sphere layer 1 gives level 4.
            switch (layer) {// 不同层需要的瓦片数量不同
                case 0:
                    level *= 3;
                    size = sizes[0];
                    break;
                case 1:
                    level *= 2;
                    size = sizes[1];
                    break;
                default:
                    break;
            }
            // A size such as "3*5" overrides the defaults with tx 3 and ty 5; an empty size keeps
            // them.
            if (!StringUtils.isEmpty(size)) {// 按"列*行"格式解析瓦片数
                String sizeString = size;
                String[] v = sizeString.split("\\*");
                ty = Integer.parseInt(v[1]);
                tx = Integer.parseInt(v[0]);
            }
            model = ModelFactory.createModel(projection, dimension, ty, tx, level, level);
            // Model and spec are stored under the same key, so the check above compares the next
            // place against this one.
            tileCache.put(index, model);
            tileSpecs.put(index, spec);
        } else {
            model = tileCache.get(index);
        }
        return model;
    }

    @Override
    public final void onEvent(int event, Object o) {
        switch (event) {
            // 根据全屏状态设置显示层
            case 11:
                // Acts only when preloadAdjacent is on: full screen shows layers up to 1,
                // otherwise only layer 0, and event 20 follows.
                if (preloadAdjacent) {
                    if (Camera.getInstance().isFullScreen()) {
                        setDisplayMode(1);
                    } else {
                        setDisplayMode(0);
                    }
                    EventBus.getInstance().post(20);
                }
                break;
            // 切换当前立足点
            case 14:
                // The posted foothold becomes current, and its path and marker layers replace the
                // old ones under the gestureHandler lock, which release also takes while clearing.
                Foothold foothold = (Foothold) o;
                if (footholds != null) {
                    synchronized (footholds) {
                        // 重置
                        currentFoothold = foothold;
                        PlaceInfo info = currentFoothold.getInfo();
                        synchronized (gestureHandler) {
                            gestureHandler.clear();
                            gestureHandler.addLayer(new PathLayer(info));
                            gestureHandler.addLayer(new MarkerLayer(info.panoramaId, info.total, info.roads,
                                    info.areas));
                            // 每次创建之后发送一个消息
                            EventBus.getInstance().post(3, gestureHandler);
                        }
                        // The name sent with event 18 is the road name, or a default title when
                        // that is empty or equals "na" in any letter case.
                        String currentName;
                        if (currentFoothold == null) {
                            currentName = CURRENT_PLACE_NAME_EMPTY;
                        } else {
                            PlaceInfo i = currentFoothold.getInfo();
                            if (i == null) {
                                currentName = CURRENT_PLACE_NAME_EMPTY;
                            } else {
                                currentName = i.getRoadName();
                                if (currentName.equalsIgnoreCase("na")) {
                                    currentName = CURRENT_PLACE_NAME_EMPTY;
                                }
                            }
                        }
                        String name = StringUtils.isEmpty(currentName) ? "Example街景地图" : currentName;
                        EventBus.getInstance().post(18, name);
                    }
                    // 完成了
                    EventBus.getInstance().post(4);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 打开地点:已缓存则直接切换,否则重新加载
     * 
     * @param svid 地点ID
     */
    final void openFoothold(String svid) {
        // Same lookup as enterFoothold; on a miss it delegates there, which looks the id up again,
        // saves it and posts event 11 before fetching.
        Foothold foothold = findFoothold(svid);
        if (foothold != null) {
            notifyFootholdChanged(foothold);
        } else {// 抓取新数据
            enterFoothold(svid);
        }
    }

    /**
     * 保存最后浏览地点ID
     * 
     * @param svid 最后的地点ID
     */
    public final void saveSvid(String svid) {
        // Stored under key "svid" in the private "soso_street_sp" preferences; commit writes
        // synchronously.
        getPrefs().edit().putString("svid", svid).commit();
    }

    /**
     * 获取保存的浏览地点ID
     */
    public final String getSavedSvid() {
        // Returns an empty string when no id was saved yet.
        return getPrefs().getString("svid", "");
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("soso_street_sp", Context.MODE_PRIVATE);
    }
}
