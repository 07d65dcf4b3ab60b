// Stand-in for Material icons (androidx.compose.material.icons.filled): the filled icons the screens name, as glyph vectors.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.iconVector

/**
 * Each read builds a new ImageVector holding a text glyph, whereas Compose caches one vector-path
 * icon per property.
 */
val Icons.Filled.KeyboardArrowLeft: ImageVector get() = iconVector("Filled.KeyboardArrowLeft", "‹")
val Icons.Filled.KeyboardArrowRight: ImageVector get() = iconVector("Filled.KeyboardArrowRight", "›")
val Icons.Filled.KeyboardArrowUp: ImageVector get() = iconVector("Filled.KeyboardArrowUp", "˄")
val Icons.Filled.KeyboardArrowDown: ImageVector get() = iconVector("Filled.KeyboardArrowDown", "˅")
val Icons.Filled.ArrowBack: ImageVector get() = iconVector("Filled.ArrowBack", "←")
val Icons.Filled.ArrowForward: ImageVector get() = iconVector("Filled.ArrowForward", "→")
val Icons.Filled.Close: ImageVector get() = iconVector("Filled.Close", "×")
val Icons.Filled.Check: ImageVector get() = iconVector("Filled.Check", "✓")
val Icons.Filled.Add: ImageVector get() = iconVector("Filled.Add", "+")
val Icons.Filled.Delete: ImageVector get() = iconVector("Filled.Delete", "⌫")
val Icons.Filled.Search: ImageVector get() = iconVector("Filled.Search", "⌕")
val Icons.Filled.Settings: ImageVector get() = iconVector("Filled.Settings", "⚙")
val Icons.Filled.Send: ImageVector get() = iconVector("Filled.Send", "➤")
val Icons.Filled.Refresh: ImageVector get() = iconVector("Filled.Refresh", "↻")
val Icons.Filled.MoreVert: ImageVector get() = iconVector("Filled.MoreVert", "⋮")
val Icons.Filled.Clear: ImageVector get() = iconVector("Filled.Clear", "×")
val Icons.Filled.Done: ImageVector get() = iconVector("Filled.Done", "✓")
