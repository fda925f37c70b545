project close
