package jp.co.cybelio.chart.marker;

/**
 * Declares no fields or methods, so it adds only a type name to this package.
 */
class DiskValueMarkerUtilities$1 {}
