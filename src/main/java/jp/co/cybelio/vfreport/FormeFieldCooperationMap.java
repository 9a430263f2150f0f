/*
 * Exposes a single string-to-string map kept for compatibility lookups.
 */
package jp.co.cybelio.vfreport;

import java.util.Map;

/**
 * 互換性用のmapを保持するinterface.
 * 
 *
 */
interface FormeFieldCooperationMap {
	Map<String, String> getCompatibleMap();
}
