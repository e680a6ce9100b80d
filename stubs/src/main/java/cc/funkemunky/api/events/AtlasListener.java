// Stand-in for Atlas's AtlasListener.
package cc.funkemunky.api.events;

public interface AtlasListener {
}
