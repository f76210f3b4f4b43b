package ralvira.framework.gl;

import static org.junit.Assert.assertEquals;

import com.eltemex.jp00lib.Assets;
import com.eltemex.jp14kng.GamePlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.eltemex.CColor;
import lib.eltemex.CRect;
import ralvira.stub.StubGL10;

@RunWith(RobolectricTestRunner.class)
public class SpriteBatcherTest {
	// Sprites reach GL in one draw per run of a texture, split when the batch is full; finalBatch
	// draws the rest once.
	@Test
	public void drawsOncePerTextureRunAndFullBatch() {
		GamePlay p = GamePlay.started();
		// Capacity 2: G0 and G1 fill the batch (draw 1), the texture changes after G2 (draw 2),
		// finalBatch draws the last sprite (draw 3) and the second finalBatch finds nothing.
		SpriteBatcher b = new SpriteBatcher(p.activity.getGLGraphics(), 2);
		// Cleared so only these draws count; a method never called gives null and the unboxing
		// below fails.
		StubGL10.calls.clear();
		TextureRegion[] regs = { Assets.GpartsReg(0), Assets.GpartsReg(1), Assets.GpartsReg(2), Assets.ExpartsReg(0) };
		for (TextureRegion r : regs)
			b.drawSpriteZZ(r, new CRect(100, 100, 32, 32), new CColor(1f), 0, false);
		assertEquals(2, (int) StubGL10.calls.get("glDrawElements"));
		b.finalBatch();
		b.finalBatch();
		assertEquals(3, (int) StubGL10.calls.get("glDrawElements"));
		assertEquals(3, (int) StubGL10.calls.get("glBindTexture"));
	}
}
