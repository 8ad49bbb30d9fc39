/*
 * Mutable holder: the source and episode are fixed at construction, and only the definition can
 * change.
 */
package cn.tellarel.common.play;

/**
 * What the player is on: the source (page code), the episode and the definition name.
 */
public class PlayState {

	public static class Source {
		public String key;

		/**
		 * Package-private constructor, so only PlayState creates Source objects; key itself is
		 * still public and writable.
		 */
		Source(String key) {
			this.key = key;
		}
	}

	private final Source source;
	private final int episode;
	private String definition;

	public PlayState(String sourceKey, int episode, String definition) {
		this.source = new Source(sourceKey);
		this.episode = episode;
		this.definition = definition;
	}

	public Source getSource() {
		return source;
	}

	public int getEpisode() {
		return episode;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}
}
