/*
 * Contract for reading collage layouts from an XML stream into a list of LayoutParamsSet, together
 * with the element, attribute and value names such documents use. parse takes a display density,
 * and any failure reaches the caller as a checked Exception.
 */
package kx.photo.editor.effect.grid;

import java.io.InputStream;
import java.util.List;

public interface LayoutXMLParser {
    String TAG_LAYOUTS = "layouts";
    String TAG_LAYOUT = "layout";
    String TAG_MODE = "clipMode";
    String TAG_MEASURE = "measure";
    String TAG_COORDINATE = "coordinate";
    String TAG_ROTATE = "rotate";
    String TAG_CLIPSHADER = "clipShader";
    String TAG_ITEM = "item";
    String MODE_INNER = "inner";
    String MODE_OUTER = "outer";
    String SHADER_RECT = "rect";
    String SHADER_CIRCLE = "circle";
    String SHADER_POLYGON = "polygon";
    String ATTRIBUTE_ID = "id";
    String ATTRIBUTE_MARGIN = "margin";
    String ATTRIBUTE_PADDING = "padding";
    String ATTRIBUTE_VERTEX = "vertex";
    String ATTRIBUTE_MODE = "mode";
    String ATTRIBUTE_X = "x";
    String ATTRIBUTE_Y = "y";
    String ATTRIBUTE_WIDTH = "width";
    String ATTRIBUTE_HEIGHT = "height";

    List<LayoutParamsSet> parse(InputStream is, float density) throws Exception;
}
