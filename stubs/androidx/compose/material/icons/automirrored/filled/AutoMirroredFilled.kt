// Stand-in for Material icons (androidx.compose.material.icons.automirrored.filled): auto-mirrored filled icons, as glyph vectors.
package androidx.compose.material.icons.automirrored.filled

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.iconVector

/**
 * Each icon here is a name and text glyph, not Compose's vector path data.
 */
val Icons.AutoMirrored.Filled.ArrowBack: ImageVector get() = iconVector("AutoMirrored.Filled.ArrowBack", "←")
val Icons.AutoMirrored.Filled.ArrowForward: ImageVector get() = iconVector("AutoMirrored.Filled.ArrowForward", "→")
val Icons.AutoMirrored.Filled.KeyboardArrowLeft: ImageVector get() = iconVector("AutoMirrored.Filled.KeyboardArrowLeft", "‹")
val Icons.AutoMirrored.Filled.KeyboardArrowRight: ImageVector get() = iconVector("AutoMirrored.Filled.KeyboardArrowRight", "›")
val Icons.AutoMirrored.Filled.Send: ImageVector get() = iconVector("AutoMirrored.Filled.Send", "➤")
