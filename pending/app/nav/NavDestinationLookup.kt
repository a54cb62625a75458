package app.nav

import app.collection.IntKeyedArray
import app.collection.IntKeyedArrayValueIterator
import app.navigation.NavDestination
import app.navigation.NavGraph
import app.navigation.NavRequest

/**
 * Finds destinations of a [NavGraph] by id and the best match for a [NavRequest].
 */
class NavDestinationLookup(
    val graph: NavGraph,
) {

    /**
     * Destinations keyed by id. findNode checks this first, then walks its values for child
     * graphs.
     */
    val nodeCache: IntKeyedArray<NavDestination> = IntKeyedArray(0)
    var cachedId: Int = 0
    var cachedRoute: String? = null

    /**
     * Searches this graph, and optionally its child graphs, for a [NavDestination] with the given [id].
     *
     * @param id The ID of the destination to find.
     * @param skip The destination to skip when searching child graphs and the parent.
     * @param matching A destination whose ID matches [id]; when given, the found destination must equal it
     *  and have the same parent.
     * @param searchChildren Whether to search this graph's child graphs.
     */
    fun findNode(id: Int, skip: NavDestination?, matching: NavDestination?, searchChildren: Boolean): NavDestination? {
        var result = nodeCache.get(id)
        if (matching != null) {
            // When matching is given, a cached hit counts only if it equals matching and has the
            // same parent; otherwise the search goes on.
            if (result == matching && result?.parent == matching.parent) return result
            result = null
        } else if (result != null) {
            return result
        }

        val graph = graph

        // Search the child graphs
        if (searchChildren) {
            result = IntKeyedArrayValueIterator(nodeCache).asSequence().firstNotNullOfOrNull { child ->
                if (child is NavGraph && child != skip) {
                    // This graph is passed as skip, so the child does not search back up into it.
                    child.lookup.findNode(id, graph, matching, true)
                } else {
                    null
                }
            }
        }

        if (result != null) return result
        // Stops at the root, or when the parent is where the search came from, so parent and child
        // never recurse into each other.
        if (graph.parent == null || graph.parent == skip) return null

        // Otherwise search from the parent graph
        return graph.parent!!.lookup.findNode(id, graph, matching, searchChildren)
    }

    fun findMatch(
        matchingNodeInThisGraph: NavDestination.Match?,
        request: NavRequest,
        searchChildren: Boolean,
        from: NavDestination?
    ): NavDestination.Match? {
        val currentGraph = graph
        // Best match among the children other than [from]
        val matchingNodeForSibling: NavDestination.Match? = currentGraph
            .filter { child -> child != from }
            .mapNotNull { child ->
                child.matchRequest(request)
            }.maxOrNull()

        // Match from the parent graph, unless the search came from there
        val matchingNodeForParent: NavDestination.Match? = currentGraph.parent
            ?.takeIf { searchChildren && it != from }
            ?.findBestMatch(request, currentGraph)

        // The best of up to three candidates wins; the result is null when none of them matched.
        return listOfNotNull(matchingNodeInThisGraph, matchingNodeForSibling, matchingNodeForParent).maxOrNull()
    }
}
