/*
 * Robolectric tests of BaseDao against an SQLite file in the app's files directory, using an
 * annotated Player entity. They cover query by example (null fields add no condition, and the
 * fuzzy name matches by like), update, paging, raw-SQL queries and counts, and batch operations.
 * They also check column mapping under a Turkish default locale, and a proxy whose
 * @DbTransactional method rolls back its insert when it throws.
 */
package com.zenmelin.service.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zenmelin.service.base.SingletonFactory;
import com.zenmelin.service.db.annotations.DbFieldProperty;
import com.zenmelin.service.db.annotations.DbFields;
import com.zenmelin.service.db.annotations.DbTables;
import com.zenmelin.service.db.annotations.DbTransactional;
import com.zenmelin.service.db.base.BaseDao;
import com.zenmelin.service.db.handler.TransactionalIvHandler;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseDaoTest {

	/**
	 * Only name is annotated, mapping to player_name with like matching; city and items use their
	 * field names as columns, matching createTable.
	 */
	@DbTables(tableName = "player")
	public static class Player {
		@DbFields(columnName = "player_name")
		@DbFieldProperty(fuzzy = true)
		private String name;
		private String city;
		private Integer items;

		/**
		 * A public no-argument constructor lets entities be created reflectively, which
		 * ProtoFactory.createInstance needs.
		 */
		public Player() {
		}

		Player(String name, String city, Integer items) {
			this.name = name;
			this.city = city;
			this.items = items;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public Integer getItems() {
			return items;
		}

		public void setItems(Integer items) {
			this.items = items;
		}
	}

	public static class PlayerDao extends BaseDao<Player, Long> {
		@Override
		protected String createTable() {
			return "create table if not exists player (player_name text, city text, items integer)";
		}
	}

	/**
	 * The annotation sits on the interface method, which is the Method a JDK proxy's handler
	 * receives; countThenFail has none and checks that exceptions from unannotated calls also pass
	 * through.
	 */
	public interface PlayerService {
		@DbTransactional
		void addThenFail(Player player);

		int countThenFail();
	}

	public static class PlayerServiceImpl implements PlayerService {
		@Override
		public void addThenFail(Player player) {
			dao.insert(player);
			throw new IllegalStateException("after the insert");
		}

		@Override
		public int countThenFail() {
			throw new IllegalStateException("no count");
		}
	}

	/**
	 * Static because the static nested PlayerServiceImpl inserts through it; open assigns it
	 * before each test.
	 */
	private static PlayerDao dao;
	private String path;

	@Before
	public void open() {
		path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "db/test.db").getPath();
		dao = DaoManagerFactory.getDaoManger(path).getDataHelper(PlayerDao.class, Player.class);
	}

	@Test
	public void insertQueryCountUpdateAndDelete() {
		// The first insert into the empty table is expected to return 1.
		assertEquals(Long.valueOf(1), dao.insert(new Player("Anna Lee", "Paris", 3)));
		dao.insert(new Player("Bob", "Paris", 5));

		// "Lee" matches the first player's longer name by like, while the null city and items
		// leave those columns unconstrained.
		List<Player> found = dao.query(new Player("Lee", null, null), Player.class);
		assertEquals(1, found.size());
		assertEquals("Anna Lee", found.get(0).getName());
		assertEquals(Integer.valueOf(3), found.get(0).getItems());
		assertEquals(Long.valueOf(2), dao.queryCount(new Player(null, "Paris", null)));

		// The first entity holds the values to write and the second selects the rows: the player
		// whose name is given moves to Rome, with 1 row changed.
		assertEquals(1, dao.update(new Player(null, "Rome", null), new Player("Bob", null, null)));
		assertEquals("Rome", dao.query(new Player("Bob", null, null), Player.class).get(0).getCity());
		// Sorted by items descending, start 0 and limit 1 return the player with 5 items.
		List<Player> ordered = dao.query(new Player(), Player.class, "items desc", 0, 1);
		assertEquals("Bob", ordered.get(0).getName());

		// Deleting by city Rome removes that one row, leaving 1 of the 2.
		assertEquals(1, dao.delete(new Player(null, "Rome", null)));
		assertEquals(Long.valueOf(1), dao.queryCount(new Player()));
	}

	@Test
	public void batchInsertBatchDeleteAndGetCount() {
		List<Player> players = Arrays.asList(new Player("C", "Oslo", 1), new Player("D", "Oslo", 2),
				new Player("E", "Lima", 3));
		assertEquals(Integer.valueOf(3), dao.batchInsert(players));
		// Raw-SQL rows come back as maps; getCount reads the count aliased as oslo, which is 2
		// here.
		assertEquals(2, dao.getCount(dao.query("select count(*) as oslo from player where city = ?",
				new String[] {"Oslo"}), "oslo"));
		assertEquals("E", dao.query("select * from player where city = ?", new String[] {"Lima"}, Player.class)
				.get(0).getName());

		// Deletes the two Oslo players given in the list and returns 2, leaving the Lima one.
		assertEquals(Integer.valueOf(2), dao.batchDelete(players.subList(0, 2)));
		assertEquals(Long.valueOf(1), dao.queryCount(new Player()));
	}

	@Test
	public void fieldsStartingWithIAreKeptUnderATurkishLocale() {
		Locale locale = Locale.getDefault();
		// Under tr-TR, upper-casing with the default locale turns i into a dotted İ; the test
		// requires the items field to still reach its column, so the query for 7 items finds the
		// row.
		Locale.setDefault(new Locale("tr", "TR"));
		try {
			// A separate database file keeps this table apart from the one used under the default
			// locale.
			PlayerDao turkish = DaoManagerFactory.getDaoManger(path + "-tr").getDataHelper(PlayerDao.class, Player.class);
			turkish.insert(new Player("G", "Izmir", 7));
			assertEquals(Integer.valueOf(7), turkish.query(new Player(null, null, 7), Player.class).get(0).getItems());
		} finally {
			// Restored in finally so later tests run under the original default locale.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void proxiedMethodsThrowWhatTheyThrowAndTransactionsRollBack() {
		// The handler wraps a real PlayerServiceImpl and uses the same database path, so its
		// transaction is expected to cover the insert made through dao.
		PlayerService service = SingletonFactory.getProxyInstance(PlayerServiceImpl.class,
				new TransactionalIvHandler(new PlayerServiceImpl(), path));
		try {
			service.addThenFail(new Player("F", "Kyiv", 1));
			fail("the transactional method's exception was dropped");
		} catch (IllegalStateException e) {
			// The handler must pass on the method's own exception, so the caller sees the original
			// IllegalStateException and its message.
			assertEquals("after the insert", e.getMessage());
		}
		// The insert made before the throw has been rolled back, so the table is empty.
		assertEquals(Long.valueOf(0), dao.queryCount(new Player()));
		try {
			service.countThenFail();
			fail("the method's exception was dropped");
		} catch (IllegalStateException e) {
			assertEquals("no count", e.getMessage());
		}
	}
}
