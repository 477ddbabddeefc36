/*
 * Runs an A* search over the screen's tile grid for one entity. The constructor creates one Node
 * per tile, and every findPath call reuses those nodes and the shared open and closed vectors,
 * clearing both lists first. A tile counts as walkable when screen.canPlace accepts the entity's
 * current frame bounds placed there. The result lists [x, y] tile pairs from the target back
 * toward the start, or is null when no route is found.
 */
import java.util.Vector;

public class PathFinder {

	/**
	 * g is the cost so far, h is the Manhattan distance to the target in tiles and f is their sum.
	 * parent links back toward the start, and the start node points to itself.
	 */
	class Node {
		public Node(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public int x;
		public int y;
		public int g = 0;
		public int h = 0;
		public int f = 0;

		public Node parent;

	}

	public PathFinder(GameScreen screen, BaseEntity entity) {
		this.screen = screen;
		this.entity = entity;
		nodes = new Node[screen.map.tilesAcross][screen.map.tilesDown];
		for (byte x = 0; x < screen.map.tilesAcross; x++) {
			for (byte y = 0; y < screen.map.tilesDown; y++) {
				nodes[x][y] = new Node(x, y);
			}

		}

	}

	/**
	 * Start coordinates must lie inside the grid. The method returns null when the open list runs
	 * out or when an exception is caught and printed.
	 */
	public int[][] findPath(int startX, int startY, int targetX, int targetY) {
		open.removeAllElements();
		closed.removeAllElements();
		Node current;

		Node source = nodes[startX][startY];
		source.g = 0;
		// h counts tiles while each step adds 16 to g, so the estimate weighs little against cost.
		// Example: start (2,2) and target (5,6) give h = 3 + 4 = 7 and f = 7.
		source.h = (Math.abs(source.x - targetX) + Math.abs(source.y - targetY));
		source.f = (source.g + source.h);
		// The self link marks the start so that the walk back along parents can stop there.
		source.parent = source;

		open.addElement(source);

		int[][] dirs = { { 0, -1 }, { -1, 0 }, { 1, 0 }, { 0, 1 } };
		int[][] ret = null;
		try {
			while (true) {
				// lowestCost keeps only a strictly smaller f, so on a tie the node added earliest
				// is chosen.
				current = lowestCost(open);
				open.removeElement(current);
				closed.addElement(current);

				int i;
				// find straight cost to move to.
				for (i = 0; i < dirs.length; i++) {
					// Neighbours on the outer ring are skipped. With tilesDown 10, y must be
					// between 1 and 8.
					if (current.y + dirs[i][1] < 1
							|| current.y + dirs[i][1] > screen.map.tilesDown - 2) {
						continue;
					}
					if (current.x + dirs[i][0] < 1
							|| current.x + dirs[i][0] > screen.map.tilesAcross - 2) {
						continue;
					}
					Node newNode = nodes[current.x + dirs[i][0]][current.y
							+ dirs[i][1]];

					// Closed nodes are never reopened or given a new cost.
					if (closed.contains(newNode)) {
						continue;
					}

					// The fit test puts the frame box at the tile's pixel origin plus the frame
					// offset. Any nonzero canPlace result counts as blocked.
					Bounds bounds = screen.boundsOf(entity).getFrameBounds(
							entity.currentFrame, entity.subFrame);
					// try move in direction of the node
					if ((screen.canPlace(newNode.x * TileMap.tileWidth
							+ bounds.offsetX, newNode.y * TileMap.tileHeight
							+ bounds.offsetY, bounds.width, bounds.height, entity) != 0)) {
						continue;
					}

					Node oldParent = null;
					Node newParent;

					// A straight step costs 16 and a diagonal 32, although only straight
					// directions are listed.
					int newG = current.g
							+ (dirs[i][0] != 0 && dirs[i][1] != 0 ? 32 : 16);

					if (!open.contains(newNode)) {
						open.addElement(newNode);

						newNode.parent = current;
						newNode.g = newG;
						newNode.h = (Math.abs(newNode.x - targetX) + Math
								.abs(newNode.y - targetY));
						newNode.f = (newNode.g + newNode.h);

					} else if (newG < newNode.g) {
						newNode.parent = current;
						newNode.g = newG;
						newNode.h = (Math.abs(newNode.x - targetX) + Math
								.abs(newNode.y - targetY));
						newNode.f = (newNode.g + newNode.h);
					}
				}

				// The target is only found once it is taken as the lowest-f node, after its
				// neighbours have been expanded.
				if (current.x == targetX && current.y == targetY) {
					// walk the parent chain back to the start and return it as the route
					Vector listX = new Vector();
					Vector listY = new Vector();
					// The start cell is left out of the route. Example: start (1,1) to target
					// (1,3) through (1,2) gives {{1,3},{1,2}}, and a start equal to the target
					// gives an empty array.
					while (!(current.x == startX && current.y == startY)
							&& current.parent != current) {
						listX.addElement(new Integer(current.x));
						listY.addElement(new Integer(current.y));
						current = current.parent;
					}
					ret = new int[listX.size()][2];
					for (int j = 0; j < listX.size(); j++) {
						ret[j][0] = ((Integer) listX.elementAt(j)).intValue();
						ret[j][1] = ((Integer) listY.elementAt(j)).intValue();
					}
					listX = listY = null;
					return ret;
				}

				// An empty open list ends the loop with ret still null.
				if (open.isEmpty()) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public Node lowestCost(Vector list) {
		int lowestF = Integer.MAX_VALUE;
		Node best = null;
		for (int i = 0; i < list.size(); i++) {
			int f = ((Node) list.elementAt(i)).f;
			if (lowestF > f) {
				best = (Node) list.elementAt(i);
				lowestF = f;
			}
		}
		return best;
	}

	public void findLowest(Vector list) {
		int lowestF = Integer.MAX_VALUE;
		Node best = null;
		for (int i = 0; i < list.size(); i++) {
			int f = ((Node) list.elementAt(i)).f;
			if (lowestF > f) {
				best = (Node) list.elementAt(i);
				lowestF = f;
			}
		}
	}

	GameScreen screen;
	BaseEntity entity;
	Node nodes[][];
	/**
	 * Both lists are Vectors, so contains and removeElement scan every element.
	 */
	Vector open = new Vector();
	Vector closed = new Vector();
}
