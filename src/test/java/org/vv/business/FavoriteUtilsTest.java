package org.vv.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.vv.data.DataLoader;
import org.vv.vo.Exam;

@RunWith(RobolectricTestRunner.class)
public class FavoriteUtilsTest {

	@Test
	public void appendsToFileThatAlreadyHoldsAFavourite() throws IOException {
		ArrayList<Exam> exams = DataLoader.loadExam(new FileInputStream(
				"src/main/assets/sample/1.xml"));
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "favorite.xml");
		FavoriteUtils favoriteUtils = new FavoriteUtils();
		favoriteUtils.addFavorite(file, exams.get(1));
		favoriteUtils.addFavorite(file, exams.get(10));

		ArrayList<Exam> favorites = DataLoader.loadExam(new FileInputStream(file));
		assertEquals(2, favorites.size());
		for (int i = 0; i < 2; i++) {
			Exam expected = exams.get(i == 0 ? 1 : 10);
			assertEquals(expected.getType(), favorites.get(i).getType());
			assertEquals(expected.getTitle(), favorites.get(i).getTitle());
			assertArrayEquals(expected.getOptions(), favorites.get(i).getOptions());
			assertEquals(expected.getResult(), favorites.get(i).getResult());
		}
	}
}
