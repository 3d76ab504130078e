# Prints the compiler and aapt errors of a Maven log once (the summary after BUILD FAILURE repeats them).
# -v pat=REGEX keeps only the errors whose first line matches.
function flush() { if (blk != "" && (pat == "" || first ~ pat)) { printf "%s", blk; shown++ } ; if (blk != "") total++; blk = ""; first = "" }
/BUILD (FAILURE|SUCCESS)/ { flush(); stop = 1 }
stop { next }
/^\[ERROR\] file:\/\// || /^\[ERROR\] \/.*\.(java|kt):\[/ || /: error: / || /^error: / {
  flush(); line = $0; sub(/^\[ERROR\] /, "", line); sub(/^file:\/\//, "", line); sub(base "/", "", line)
  blk = line "\n"; first = line; inblk = 1; next }
/^\[(INFO|WARNING|ERROR)\]/ { flush(); inblk = 0; next }
inblk { blk = blk $0 "\n"; next }
END { flush(); printf "== %d error(s)%s\n", total, (pat != "" ? ", " shown " matching " pat : "") }
