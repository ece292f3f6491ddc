/*
 * Tests parts of the street view engine one at a time: place info streams turned into a Foothold
 * or error events, batched tile images handed to tiles in request order, cube and sphere mesh
 * layout, texture cache eviction with GL deletion deferred to a GL call, and camera limits for
 * drags, zooms and flings. Events are caught by a listener registered on the EventBus singleton.
 * Each test starts with StreetManager initialised; afterwards listeners are removed, the manager
 * is released and Camera's static instance field is nulled, so camera state from one test doesn't
 * reach the next.
 */
package com.tencent.street;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.eldero.testing.AppTest;
import com.eldero.testing.GlHost;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.DeflaterOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** 街景引擎的规则：地点信息的解析与出错事件、成批瓦片的解析、立方体与球面网格、纹理缓存的淘汰、拖动与缩放的界限 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StreetEngineTest extends AppTest {

	/** 记下引擎发出的事件与其数据 */
	static class Events implements EventBus.EventListener {
		/**
		 * The codes passed in, kept so stop() unregisters exactly those.
		 */
		final int[] codes;
		/**
		 * Keeps only the latest payload per code; seen keeps every code in arrival order, repeats
		 * included.
		 */
		final HashMap<Integer, Object> data = new HashMap<Integer, Object>();
		final ArrayList<Integer> seen = new ArrayList<Integer>();

		Events(int... codes) {
			this.codes = codes;
			for (int c : codes) {
				EventBus.getInstance().register(c, this);
			}
		}

		@Override
		public synchronized void onEvent(int event, Object o) {
			seen.add(event);
			data.put(event, o);
		}

		void stop() {
			for (int c : codes) {
				EventBus.getInstance().unregister(c, this);
			}
		}
	}

	private Events events;
	private final GlHost gpu = new GlHost();

	@Before
	public void init() {
		StreetManager.getInstance().init(RuntimeEnvironment.getApplication());
	}

	@After
	public void reset() {
		if (events != null) {
			events.stop();
		}
		StreetManager.getInstance().release();
		ReflectionHelpers.setStaticField(Camera.class, "instance", null);
	}

	/**
	 * Encodes the JSON as GBK and deflates it, the form the callbacks are fed in these tests.
	 */
	static InputStream zlib(String json) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(out);
		z.write(json.getBytes("GBK"));
		z.close();
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Test
	public void placeInfoParsesAndBadDataPostsErrorEvents() throws Exception {
		events = new Events(9, 10, 13);
		FootholdCallback cb = new FootholdCallback(StreetManager.getInstance());
		assertTrue(cb.loadStream(zlib("{\"detail\":{\"basic\":{\"panoramaId\":\"p1\",\"centerX\":32.02,\"centerY\":118.78,"
				+ "\"city\":\"2*12\",\"floorCount\":1,\"heading\":190},\"roads\":[{\"roadId\":\"r1\",\"name\":\"贡院街\","
				+ "\"points\":[{\"panoramaId\":\"p1\",\"x\":32.02,\"y\":118.78}]}]}}")));
		// Event 13 carries an Object array whose first element is the new Foothold.
		Foothold shown = (Foothold) ((Object[]) events.data.get(13))[0];
		assertEquals("p1", shown.getInfo().panoramaId);
		assertEquals(190f, shown.getInfo().heading, 0f);
		assertEquals("贡院街", shown.getInfo().getRoadName());
		assertEquals(ModelType.CUBE, StreetManager.projectionOf(shown.getInfo()));

		// 没有 detail，道路没有 points：都不成地点，发 10
		assertFalse(cb.loadStream(zlib("{\"basic\":{\"panoramaId\":\"p1\"}}")));
		assertFalse(cb.loadStream(zlib("{\"detail\":{\"basic\":{},\"roads\":[{\"roadId\":\"r1\"}]}}")));
		// Each call posts one event, so the list is the success followed by the two failures.
		assertEquals(Arrays.asList(13, 10, 10), events.seen);

		// 能解析却建不成地点（瓦片网格写错）：发 9，带上全景ID
		new PanoramaInfoCallback(StreetLoader.getInstance(), cb, "p2").onStream(-1,
				zlib("{\"detail\":{\"basic\":{\"panoramaId\":\"p2\",\"city\":\"2x12\",\"floorCount\":7}}}"));
		assertEquals("p2", events.data.get(9));
	}

	/**
	 * A one-triangle tile of panorama p3 at grid point (x, y): three vertices, indices 0 to 2 and
	 * two sets of texture coordinates.
	 */
	static Tile tile(int x, int y) {
		return new Tile("p3", new float[] { 0, 0, 0, 1, 0, 0, 0, 1, 0 }, new short[] { 0, 1, 2 },
				new float[] { 0, 0, 1, 0, 0, 1 }, new float[] { 0, 0, 1, 0, 0, 1 }, new Point(x, y), 0);
	}

	/** 大端的张数、各张字节数，再接各张 */
	static InputStream batch(int count, byte[]... images) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		// The count is written as given, apart from how many images follow, so a test can claim
		// more than it sends.
		out.writeInt(count);
		for (byte[] b : images) {
			out.writeInt(b.length);
		}
		for (byte[] b : images) {
			out.write(b);
		}
		return new ByteArrayInputStream(body.toByteArray());
	}

	@Test
	public void tileBatchGoesToItsTilesInRequestOrder() throws Exception {
		Bitmap red = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		byte[] image = png.toByteArray();
		Tile a = tile(0, 0);
		Tile b = tile(1, 0);
		StreetTileCallback cb = new StreetTileCallback(StreetLoader.getInstance(), new ArrayList<Tile>(Arrays.asList(a, b)),
				ModelType.CUBE, "p3");
		// Two tiles were requested; the second image is three bytes that don't decode.
		cb.onStream(-1, batch(2, image, new byte[] { 1, 2, 3 }));
		TextureCache cache = new TextureCache();
		assertTrue(a.uploadTexture(gpu.gl, cache));
		// The key's third field follows the tile's x: (0,0) gives 0_0_0_0 and (1,0) gives 0_0_1_0.
		assertNotNull(TileCacheWriter.openStream("p3", "0_0_0_0"));
		// 第二张解不出图：只有它不上传、不进缓存
		assertFalse(b.uploadTexture(gpu.gl, cache));
		assertEquals(null, TileCacheWriter.openStream("p3", "0_0_1_0"));

		// 张数多于所请求的、应答中途断了：都报错，不会死等
		try {
			// Three images for two requested tiles is refused with the message data error.
			cb.onStream(-1, batch(3, image, image, image));
			fail();
		} catch (IOException e) {
			assertEquals("data error", e.getMessage());
		}
		byte[] whole = StreamUtils.readAll(batch(2, image, image));
		try {
			// Dropping the last 10 bytes leaves the second image short, which surfaces as
			// EOFException.
			cb.onStream(-1, new ByteArrayInputStream(Arrays.copyOf(whole, whole.length - 10)));
			fail();
		} catch (EOFException e) {
			// 响应提前结束
		}
	}

	@Test
	public void cubeAndSphereMeshes() {
		// 立方体：六个面（-z,+x,+z,-x,+y,-y），每面 2 列 2 行，每块 3×3 格
		StreetDataSource cube = ModelFactory.createModel(ModelType.CUBE, 1000, 12, 2, 3, 3);
		assertEquals(24, cube.getTileCount());
		for (int i = 0; i < 24; i++) {
			float[] v = cube.getVertices(i);
			// 3 × 3 cells need 4 × 4 = 16 vertices, three floats each for position and two for
			// texture.
			assertEquals(3 * 16, v.length);
			for (int k = 0; k < v.length; k += 3) {
				assertEquals(500f, Math.max(Math.abs(v[k]), Math.max(Math.abs(v[k + 1]), Math.abs(v[k + 2]))), 0.01f);
			}
			assertEquals(2 * 16, cube.getTexCoords(i).length);
		}
		// 第二个面的头一块在 x=+500 上，贴缩略图横排的第二格
		float[] v = cube.getVertices(4);
		for (int k = 0; k < v.length; k += 3) {
			assertEquals(500f, v[k], 0.01f);
		}
		// u starts at 1/6, the second of six cells in the thumbnail row.
		assertEquals(1 / 6f, cube.getTexCoords(4)[0], 1e-6f);
		// Tile 6 is the third tile of face 1; tiles go row by row inside a face, so it sits at
		// column 2, row 1.
		assertEquals(new Point(2, 1), cube.getPoint(6));

		// 球面：8 列 4 行，每块 4×4 格，各顶点都在半径上；列号与反向的 u 对应
		StreetDataSource sphere = ModelFactory.createModel(ModelType.SPHERE, 100, 8, 4, 4, 4);
		assertEquals(32, sphere.getTileCount());
		for (int i = 0; i < 32; i++) {
			float[] s = sphere.getVertices(i);
			assertEquals(3 * 25, s.length);
			for (int k = 0; k < s.length; k += 3) {
				assertEquals(100f, (float) Math.sqrt(s[k] * s[k] + s[k + 1] * s[k + 1] + s[k + 2] * s[k + 2]), 0.01f);
			}
			for (short index : sphere.getIndices(i)) {
				assertTrue(index < 25);
			}
			for (float t : sphere.getTexCoords(i)) {
				assertTrue(t >= 0f && t <= 1f);
			}
		}
		// Tiles go column by column, four to a column, so tile 5 is column 1, row 1, and the
		// mirrored column is 7 − 1 = 6.
		assertEquals(new Point(6, 1), sphere.getPoint(5));
	}

	@Test
	public void textureCacheEvictsTheOldestAndFreesThemOnTheGlThread() {
		TextureCache cache = new TextureCache();
		int[] ids = new int[151];
		gpu.gl.glGenTextures(151, ids, 0);
		for (int i = 0; i < 151; i++) {
			cache.put("k" + i, ids[i]);
		}
		// 第 151 张放进来时，最早的 20 张让出
		assertEquals(0, cache.get("k19"));
		assertEquals(ids[20], cache.get("k20"));
		// Evicted textures stay alive on the GL side until deleteTextures is called with a GL, so
		// all 151 remain.
		assertEquals(151, gpu.textures.size());
		cache.deleteTextures(gpu.gl);
		// 151 minus the 20 evicted leaves 131.
		assertEquals(131, gpu.textures.size());
		assertFalse(gpu.textures.contains(ids[0]));
		// 新的 GL 画面：旧纹理全部删掉
		cache.rebuild(gpu.gl);
		assertEquals(0, gpu.textures.size());
		assertEquals(0, cache.get("k150"));
	}

	static MotionEvent at(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// A one-pointer event stamped now, with no meta state.
		return MotionEvent.obtain(t, t, action, x, y, 0);
	}

	@Test
	public void dragAndZoomLimits() throws Exception {
		Camera camera = Camera.getInstance();
		// 明显沿一个方向的拖动只转那个方向；不到 0.1° 的拖动不转
		MotionEvent down = at(MotionEvent.ACTION_DOWN, 100, 100);
		// The move is 60 across and 10 down, so the vertical part is dropped; the deltas passed
		// are the negated displacement.
		PointF d = StreetRenderer.lockAxis(down, at(MotionEvent.ACTION_MOVE, 160, 110), -60, -10);
		assertEquals(new PointF(-60, 0), d);
		// 30 across and 20 down isn't clearly one direction, so both parts are kept.
		d = StreetRenderer.lockAxis(down, at(MotionEvent.ACTION_MOVE, 130, 120), -30, -20);
		assertEquals(new PointF(-30, -20), d);
		StreetRenderer.scrollBy(0.5f, 0.5f);
		assertEquals(0f, camera.getYaw(), 0f);
		assertEquals(0f, camera.getPitch(), 0f);

		// 放大到放大的视角为止，进行中再放大不叠加；缩小回到原视角
		StreetRenderer renderer = new StreetRenderer();
		// start(), a created surface and its size all come before any frame is drawn.
		renderer.start();
		renderer.onSurfaceCreated(gpu.gl, null);
		renderer.onSurfaceChanged(gpu.gl, 320, 470);
		renderer.zoomIn();
		renderer.zoomIn();
		frames(renderer);
		assertTrue(camera.isZoomedIn());
		// The field of view ends above 26 and at most 30.
		assertTrue(camera.getFieldOfView() > 26f && camera.getFieldOfView() <= 30f);
		renderer.zoomOut();
		frames(renderer);
		assertFalse(camera.isZoomedIn());
		assertTrue(camera.getFieldOfView() < 64f);

		// 慢的、几乎横着的甩动只转横向
		float pitch = camera.getPitch();
		float yaw = camera.getYaw();
		// Horizontal speed ten times the vertical.
		renderer.fling(0.01f, 0.001f);
		frames(renderer);
		assertTrue(camera.getYaw() != yaw);
		assertEquals(pitch, camera.getPitch(), 0f);
		renderer.stop();
	}

	/** 像 GL 线程那样画 600 毫秒的帧 */
	static void frames(StreetRenderer renderer) throws InterruptedException {
		// Uses its own GlHost, apart from the test's gpu field; at about 16 ms per frame, 600 ms
		// is some 37 frames, within which the animations must finish.
		GlHost gpu = new GlHost();
		long end = System.currentTimeMillis() + 600;
		while (System.currentTimeMillis() < end) {
			renderer.onDrawFrame(gpu.gl);
			Thread.sleep(16);
		}
	}
}
